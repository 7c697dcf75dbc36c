package android.support;

import com.calbetor.lib.base.NetWorkListener;
import com.qualalor.crosspromotion.CrossPromotion;

import org.json.JSONObject;

public class AppInfoRequestListener implements NetWorkListener {
	public final CrossPromotion promotion;
	
	public AppInfoRequestListener(CrossPromotion promotion) {
		this.promotion = promotion;
	}
	
	@Override
	public void onRequestFailed(int statusCode, String errorMessage) {
		CrossPromotion.setLoading(promotion, false);
		EventManager.getInstance().dispatch("HTTP_GET_APPINFO_END", new Event(EventType.HTTP_FAILED));
		if(promotion.listener != null){
    		promotion.listener.requestDataFailure(statusCode);
    	}
	}
	
	@Override
    public void onRequestSuccess(String content) {
		CrossPromotion.setLoading(promotion, false);
		try {
			JSONObject data = new JSONObject(content);
			JSONObject result = data.getJSONObject("result");
            promotion.promotionConfig.parseConfig(result);
		} catch (Exception e) {
			// A body without the result object is a failed request, with no HTTP error status.
			onRequestFailed(-1, content);
			return;
		}
		EventManager.getInstance().dispatch("HTTP_GET_APPINFO_END", new Event(EventType.HTTP_SUCCESS));
		if(promotion.listener != null){
			promotion.listener.requestDataSuccess();
		}
	}
}
