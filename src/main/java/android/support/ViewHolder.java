package android.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A view holder for a single cell in the grid view.
 */
public class ViewHolder {
    
    public View itemView;
    public ImageView iconView;
    public ImageView badgeIcon;
    public TextView nameView;
    public View actionView;
    public View badgeView;
    
    public ViewHolder(PromotionGridAdapter adapter) {
    }
    
}
