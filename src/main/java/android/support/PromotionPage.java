/*
 * Builds one page of the promotion pager by inflating the page layout, finding its grid and
 * binding a PromotionGridAdapter to it. The adapter reads this object's items and pageIndex on
 * each call, so several pages can share one item list and differ only by index.
 */
package android.support;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.qualalor.crosspromotion.R;

import java.util.ArrayList;

public class PromotionPage 
{
	public View rootView = null;
	public GridView gridView = null;
	public ArrayList items;
	public int pageIndex = 0;

	
	public PromotionPage(Activity activity, int pageIndex, ArrayList items) 
	{
		this.pageIndex = pageIndex;
		this.items = items;
		this.rootView = LayoutInflater.from(activity).inflate(R.layout.cross_promotion_view_page, null);
		this.gridView = (GridView) this.rootView.findViewById(R.id.gridView);
		
		// 去除颜色高亮
		this.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT) );
		
		// 加载Grid
		this.gridView.setAdapter(new PromotionGridAdapter(this, activity));	
	}
	
}
