/*
 * Stand-in for the billing SDK's client framework: a GET of an image, decoded into a Bitmap that
 * reaches onBitmapLoaded on the main thread; failures reach onFailure as for any request.
 */
package cn.cmgame.billing.net;

import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class ImageRequest extends ApiRequest {
	public ImageRequest() {
		super(new RequestParams());
	}

	public abstract void onBitmapLoaded(Bitmap bitmap);

	@Override
	public String getHttpMethod() {
		return "GET";
	}

	@Override
	public void onSuccess(Object data) {
		onBitmapLoaded((Bitmap) data);
	}

	@Override
	protected Object read(InputStream in) throws Exception {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		if (bitmap == null) {
			throw new IllegalArgumentException("not an image");
		}
		return bitmap;
	}
}
