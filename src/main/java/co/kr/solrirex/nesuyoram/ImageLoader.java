/*
 * Fetches and scales the image on AsyncTask's background thread. doInBackground's return value is
 * what onPostExecute receives on the UI thread, and null is the only signal of any failure, so no
 * error reaches the caller.
 */
package co.kr.solrirex.nesuyoram;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;

// Downloads the image at a URI, scales it and sets it on an ImageView; on failure the view stays as it is
public class ImageLoader extends AsyncTask<Void, Void, Bitmap> {
	private URI imageURI;
	private ImageView imageView;
	private int width, height;

	public ImageLoader(URI _imageURI, ImageView _imageView, int _width, int _height) {
		imageURI = _imageURI;
		imageView = _imageView;
		width = _width;
		height = _height;
	}

	@Override
	protected Bitmap doInBackground(Void... args) {
		try {
			HttpURLConnection conn = (HttpURLConnection) imageURI.toURL().openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			// createScaledBitmap stretches to exactly width by height without keeping the aspect
			// ratio; if decodeStream returned null for data it could not decode, this call throws
			// and the catch below turns that into null.
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		} catch (Exception ex) {
			Log.d("errImageLoader", ex.toString());
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
	}
}
