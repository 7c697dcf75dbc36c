package android.support;

import android.view.View;

import com.qualalor.crosspromotion.CrossPromotion;

public class ItemClickListener implements View.OnClickListener {
    
    public final PromotionItem item;
    
    public ItemClickListener(PromotionGridAdapter adapter, PromotionItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(item.installed){
            CrossPromotion.getInstance().openApp(item);
        }else{
            CrossPromotion.getInstance().downloadApp(item);
        }
    }
}
