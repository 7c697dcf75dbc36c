/*
 * Feeds one page of a paged promotion grid by mapping grid positions onto a nine-item window of
 * the item list owned by its PromotionPage. Each cell gets a localized name, an icon loaded
 * through Picasso, and badges for install state, theme and a time-limited hot or new tag. Cells
 * reuse inflated views through a ViewHolder stored in each view's tag, and the page's items and
 * pageIndex are read on every call.
 */
package android.support;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualalor.crosspromotion.R;
import com.squareup.picasso.Picasso;

public class PromotionGridAdapter extends BaseAdapter
{
	public LayoutInflater inflater;	
	public final PromotionPage page;
	
	public PromotionGridAdapter(PromotionPage page, Activity activity) 
	{
		this.page = page;
		this.inflater = LayoutInflater.from(activity);	
	}
	
	@Override
	public int getCount() 					// 获得游戏的数量
	{
		// Page n covers items 9n to 9n+8, so with 20 items pages 0 and 1 get 9 each and page 2
		// gets 20 - 18 = 2.
		int count = page.items.size();
		
		// 每页显示9个，最后一页除外
		return (count >= (page.pageIndex + 1) * 9) ? 9 : count - page.pageIndex * 9;
	}

	@Override
	public Object getItem(int position) 	// 对象方式获得广告相关信息
	{
		// Position is relative to the page, so position 3 on page 1 reads item 12.
		return page.items.get(page.pageIndex * 9 + position);
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
        if (convertView == null) 
        {  
            holder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.cross_promotion_view_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.app_image_icon);
            holder.name = (TextView) convertView.findViewById(R.id.app_text_name);
            holder.download = convertView.findViewById(R.id.image_download);
            holder.theme = convertView.findViewById(R.id.tag_theme);
            holder.hot = convertView.findViewById(R.id.image_hot);
            holder.newImage = (ImageView) convertView.findViewById(R.id.image_new);
            convertView.setTag(holder);  
        } 
        else 
        {  
             // A recycled view already carries its holder, so the findViewById lookups are not
             // repeated.
             holder = (ViewHolder) convertView.getTag();               
        }

		PromotionItem item = (PromotionItem)getItem(position);
	
		if(item != null)
		{
			// 设置名称
			String title = "";
			// Tries the current language first, then English, and leaves the title empty if
			// neither key resolves.
			if(item.appLocalNames != null) {
				try {
					title = item.appLocalNames.getString(LanguageUtil.getLanguage());
				}
				catch (Exception e) {
					try {
						title = item.appLocalNames.getString("en");
					}
					catch (Exception ex) {
						title = "";
					}
				}								
			}
			holder.name.setText(title);
			
			// 设置下载
			if(item.installed) {
				holder.download.setVisibility(View.GONE);
			}
			else {
				holder.download.setVisibility(View.VISIBLE);
			}
			
			// A fresh listener is set on each bind so a recycled icon's click is tied to the item
			// now shown, not the one it showed before.
			holder.icon.setOnClickListener(new ItemClickListener(this, item));
			
			if(item.iconUrl != null) {
				Picasso.get()
						.load(item.iconUrl)
						.placeholder(R.drawable.cross_promotion_default)
						.error(R.drawable.cross_promotion_default)
						.into(holder.icon);
			}
			
			
			// 主题
			if(item.isTheme) {
				holder.theme.setVisibility(View.VISIBLE);
			}
			else {
				holder.theme.setVisibility(View.GONE);
			}

			
			// HOT/NEW check: 0 = none, 1 = new, 2 = hot
			int tagType = 0;
			// Installed items and items with promotionType 0 stay untagged, which hides both
			// badges below.
			if(item.installed == false && item.promotionType != 0) 
			{				
				// Both values are whole days since the epoch, and promotionStartTime is in milliseconds.
				// With promotionTime 7, an item imported 6 days ago is tagged and one imported 7 days
				// ago is not.
				long date_current = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
				long date_imported = item.promotionStartTime / 1000/ 60 / 60 / 24;
				if(date_current - date_imported < item.promotionTime) {
					tagType = item.promotionType;
				}				
			}
			
			// set hot
			if(tagType == 2) {
				holder.hot.setVisibility(View.VISIBLE);
			}
			else {
				holder.hot.setVisibility(View.GONE);
			}
			
			// set new
			if(tagType == 1) 
			{
				holder.newImage.setVisibility(View.VISIBLE);
				// Every language, including en, gets the same new-badge drawable.
				switch(LanguageUtil.getLanguage()) 
				{
					case "en":
					default:
						holder.newImage.setBackgroundResource(R.drawable.cross_promotion_new);
						break;
				}
			}
			else {
				holder.newImage.setVisibility(View.GONE);
			}
			
		}
        
        
		return convertView;
	}
}
