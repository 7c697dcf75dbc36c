package android.support;

import java.util.Comparator;

public class ItemOrderComparator implements Comparator {

	public ItemOrderComparator(PromotionData promotionData){
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		PromotionItem item1 = (PromotionItem) lhs;
		PromotionItem item2 = (PromotionItem) rhs;
		
		if(item1.installed){
			if(!item2.installed){
				return -1;
			}else{
				if(item1.clickCount < item2.clickCount){
					return 1;
				}else if(item1.clickCount == item2.clickCount){
					if(item1.order > item2.order){
						return 1;
					}else if(item1.order == item2.order){
						return 0;
					}
				}
			}
		}else{
			if(!item2.installed){
				if(item1.order > item2.order){
					return 1;
				}else if(item1.order == item2.order){
					return 0;
				}
			}else{
				return 1;
			}
		}
		
		return -1;
	}

}
