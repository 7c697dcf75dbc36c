package android.support;

import org.json.JSONObject;

public class PromotionItem {
	
    //0最小
	public int order = 0;
	//图标URL
	public String iconUrl = null; 
	//应用名称: Key是语言，Value是具体名称字符串
	public JSONObject appLocalNames = null;   
	//包名
	public String packageName = null; 
	//下载URL
	public String downloadUrl = null;   
	//是否可以隐藏
	public boolean canHide = false; 
	
	//投放平台
	public String device = "android";
	//是否是主题
	public boolean isTheme = false;
	
	public boolean installed = false;
	
	//投放时间
	public int promotionTime = 0;
	//投放类型
	public int promotionType = 0;
	
	//应用点击次数
	public int clickCount = 0;
	//投放版本号
	public int promotionVer = -1;
	//应用投放开始时间
	public long promotionStartTime = 0;
	
	public PromotionItem(int order, String iconUrl, JSONObject appLocalNames, String packageName, String downloadUrl, boolean canHide){
		this.order = order;
		this.iconUrl = iconUrl;
		this.appLocalNames = appLocalNames;
		this.packageName = packageName;
		this.downloadUrl = downloadUrl;
		this.canHide = canHide;
	}
}
