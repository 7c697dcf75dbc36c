package android.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A view holder for a single cell in the grid view.
 */
public class ViewHolder {
    
    public View theme;
    public ImageView icon;
    public ImageView newImage;
    public TextView name;
    public View download;
    public View hot;
    
    public ViewHolder(PromotionGridAdapter adapter) {
    }
    
}
