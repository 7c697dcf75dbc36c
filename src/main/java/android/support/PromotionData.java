package android.support;

import android.app.Activity;

import com.calbetor.lib.base.FileHelper;
import com.calbetor.lib.base.NetWorkHelper;
import com.calbetor.lib.base.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionData {

	public JSONObject clickStats = null;
	public Activity activity = null;
	public ArrayList items = null;
	//活动展示间隔时间
	public int showInterval = 0;
	
	//活动展示标志位，0不显示，1显示
	public int showFlag = 0;

	//最多支持展示数量
	public int maxItems = 5;
	
	public PromotionData(Activity activity){
		this.activity = activity;

        String statStr = LanguageUtil.readSetting("system_setting");
        this.clickStats = new JSONObject();
        try {
        	this.clickStats = new JSONObject(statStr);
		} catch (Exception e) {
		}

        //将数值形式的点击次数转换为对象
        try {
        	Iterator it = clickStats.keys();
			while(it.hasNext()){
				String key = (String) it.next();
				int value;
				JSONObject stat;
				try{
					value = clickStats.getInt(key);
					stat = new JSONObject();
				}catch(Exception e){
					continue;
				}

				try{
					stat.put("clickCount", value);
					clickStats.put(key, stat);
				}catch(Exception e){
					
				}
			}
        } catch (Exception e) {
		}
	}
	
	public void sortItems(){
		if(items != null){
			for(int ii = 0; ii < items.size(); ii ++){
				PromotionItem item = (PromotionItem) items.get(ii);
				boolean hasInstalled = Tools.isAppInstalled(activity, item.packageName);
				item.installed = hasInstalled;
			}
			
			Collections.sort(items, new ItemOrderComparator(this));
		}
	}
	
	public void parseConfig(JSONObject config){
		try{
			parseItems(config.getJSONArray(NetWorkHelper.log1("")));
		}catch(Exception e){
		}
		
		try{
			showInterval = config.getJSONObject(NetWorkHelper.log1("")).getInt(NetWorkHelper.log1(""));
		}catch(Exception e){
		}
		
		try{
			boolean show = config.getBoolean(NetWorkHelper.log1(""));
			if(show){
				showFlag = 1;
			}else{
				showFlag = 0;
			}
		}catch(Exception e){
		}
		
		try{
			maxItems = config.getInt(NetWorkHelper.log1(""));
		}catch(Exception e){
		}
	}
	
	public final void parseItems(JSONArray apps){
		if(items == null) items = new ArrayList();
		items.clear();
		try {
			if(apps != null){
				for (int ii = 0; ii < apps.length(); ii ++) {
					JSONObject app = (JSONObject) apps.get(ii);

					String packageName = app.getString("packageName");		
					if (packageName.equals(this.activity.getPackageName())) {
							continue;
					}
					
					JSONObject appLocalNames = app.getJSONObject("appLocalNames");
					PromotionItem item = new PromotionItem(app.getInt("order"), app.getString("iconUrl"), appLocalNames, packageName, app.getString("downloadUrl"), app.getBoolean("canHide"));
					//可隐藏且已安装的应用不展示
					boolean shouldShow = !(item.canHide && Tools.isAppInstalled(this.activity, item.packageName));
					
					if (shouldShow) {
						items.add(item);
						
						JSONObject data = clickStats;
						if (data != null && data.has(packageName)) {
				            JSONObject stat;
				            try{
				            	stat = data.getJSONObject(packageName);
				            }catch(JSONException e){
				            	stat = null;
				            }

				            if(stat != null){
							    try{
							    	item.clickCount = stat.getInt("clickCount");
							    }catch(Exception e){
							    }
							    try{
							    	item.promotionVer = stat.getInt("promotionVer");
							    }catch(Exception e){
							    }
							    try{
							    	item.promotionStartTime = stat.getLong("promotionStartTime");
							    }catch(Exception e){
							    }
				            }
				        }
						
						try{
							String device = app.getString("device");
							boolean isTheme = app.getBoolean("isTheme");
							int promotionVer = app.getInt("promotionVer");
							int promotionTime = app.getInt("promotionTime");
							int promotionType = app.getInt("promotionType");
							
							item.promotionTime = promotionTime;
							item.promotionType = promotionType;
							item.isTheme = isTheme;
							item.device = device;						
							
							if(promotionVer != item.promotionVer){
								item.promotionVer = promotionVer;
								item.promotionStartTime = System.currentTimeMillis();
							    saveItem(item);
							}
						}catch(Exception e){
						}
					}
									
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		sortItems();
	}
	
	public void saveItem(PromotionItem item){
		try {
			JSONObject stat = new JSONObject();
			stat.put("clickCount", item.clickCount);
			stat.put("promotionVer", item.promotionVer);
			stat.put("promotionStartTime", item.promotionStartTime);
			clickStats.put(item.packageName, stat);
		} catch (Exception e) {
		}
		String statStr = clickStats.toString();
		FileHelper.saveCfgFile(LanguageUtil.dirPath + "system_setting", statStr);
	}
}
