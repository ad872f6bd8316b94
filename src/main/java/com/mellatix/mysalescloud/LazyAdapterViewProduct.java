/*
 * Shows product rows with category, name, price text, description and an image. For the image,
 * getView first looks in a folder on external storage for a file named like the last segment of
 * the photo path. If that file is there it is decoded; otherwise the row shows a placeholder and
 * starts an ImageDownloaderTaskfb for a URL built from the server base and the photo path. The
 * task fetches the bitmap in the background and saves a copy into the same folder, so later binds
 * find it locally. Back on the main thread it sets the bitmap only if the view's tag still equals
 * the URL it fetched.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class LazyAdapterViewProduct extends BaseAdapter {

	ViewHolder holder;
	int Resource;
	/**
	 * Base for image URLs; getView appends the photo path, minus its first segment, to this.
	 */
	String imgUrl=CustomHttpClient.SALES_SERVER + "/sales/";

	private Activity activity;
	private List<ModelClassViewProduct> items;
	private static LayoutInflater inflater = null;

	public LazyAdapterViewProduct(Activity a,
			LinkedList<ModelClassViewProduct> jsonArray, int resource) {
		activity = a;
		items = jsonArray;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
	}

	static class ViewHolder {

		public TextView tvName;

		public ImageView imageview;

		public LinearLayout mainLinear;

	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Gives a one-entry list when a file with exactly this name is in the image folder, and an
	 * empty list when it is absent or external storage is not mounted. Both folder levels are
	 * created along the way, so the download task can write into the inner folder later.
	 */
	private List<String> listValidFiles(final String filename) {

		System.out.println("img name=" + filename);
		final List<String> filelis = new ArrayList<String>();

		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {

			String extStorageDirectoryMain = Environment
					.getExternalStorageDirectory().toString();

			File mellatixNewFolder = new File(extStorageDirectoryMain
					+ "/MySales Cloud");
			// The outer folder must exist first, because mkdir creates only the last level and
			// would fail for the subfolder otherwise.
			mellatixNewFolder.mkdir();

			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString()
					+ "/MySales Cloud";

			File myNewFolder = new File(extStorageDirectory + "/MenuImages");
			myNewFolder.mkdir();

			File dir = new File(Environment.getExternalStorageDirectory()
					.toString() + "/MySales Cloud/MenuImages");

			// collects matching names as a side effect; the filter result itself is unused
			FilenameFilter nameFilter = new FilenameFilter() {

				public boolean accept(File dir, String name) {
					if (name.equals(filename)) {
						filelis.add(name);
						System.out.println("name=========" + name);
					}

					return false;
				}
			};

			// The array returned is not needed; only the names gathered into filelis matter.
			dir.list(nameFilter);
		}

		return filelis;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (convertView == null) {
			vi = inflater.inflate(R.layout.activity_lazylist_view_product, null);
		}

		ModelClassViewProduct vmpMessage = items.get(position);
		System.out.println("vmp length is:" + vmpMessage);

		TextView txtCategory = (TextView) vi.findViewById(R.id.txtCategory);
		TextView txtName = (TextView) vi.findViewById(R.id.txtName);
		TextView txtPrice = (TextView) vi.findViewById(R.id.txtPrice);
		TextView txtDescription = (TextView) vi.findViewById(R.id.textDesc);
		ImageView imageview = (ImageView) vi.findViewById(R.id.imageview);

		String photopath = vmpMessage.getPhotoPath();
		// Reversing, cutting at the last "/" and reversing back drops the first segment, e.g.
		// "../uploads/x.jpg" gives "uploads/x.jpg"; a path without "/" gives "".
		String reverseStr = new StringBuffer(photopath).reverse().toString();
		System.out.println("reverse string-> image path: " + reverseStr);

		String subStr = reverseStr.substring(0, Math.max(0, reverseStr.lastIndexOf("/")));
		System.out.println("after split: " + subStr);
		String finalReverse = new StringBuffer(subStr).reverse().toString();
		System.out.println("final reversed string-> image path: "
				+ finalReverse);

		String imageStr = "" + imgUrl + vmpMessage.getPhotoPath();
		String img = vmpMessage.getPhotoPath();
		// Keeps the part after the last "/", e.g. "../uploads/x.jpg" gives "x.jpg". The download
		// task names its saved file the same way from the URL, so a saved image is found here next
		// time.
		img = img.substring(img.lastIndexOf("/") + 1, img.length()).trim();
		imageStr = imageStr.replace("\\", "");

		System.out.println("image path : " + imageStr);

		// With photo path "../uploads/x.jpg" this gives imgUrl followed by "uploads/x.jpg".
		String newimgurl = imgUrl + finalReverse;
		System.out.println("URL is..... :" + newimgurl);

		// The local copy wins; the network is only used when it is absent. The tag names the
		// row's image, so a download for an earlier row of this view is not shown.
		imageview.setTag(newimgurl);
		List<String> listimgnm = listValidFiles(img);
		System.out.println("size...." + listimgnm.size());
		if (listimgnm.size() > 0) {
			System.out.println("get from SD card");
			// decodeFile gives null for a file it cannot decode, and setImageBitmap(null) then
			// leaves the image empty.
			Bitmap bmp = BitmapFactory
					.decodeFile(Environment.getExternalStorageDirectory()
							.toString() + "/MySales Cloud/MenuImages/"
							+ listimgnm.get(0));
			imageview.setImageBitmap(bmp);

		} else {
			// The placeholder also clears the image a recycled view still shows from its previous
			// row until the download finishes.
			imageview.setImageResource(R.drawable.noimages);
			System.out.println("get from URL.....");

			 ImageDownloaderTaskfb imageDownload = new
			 ImageDownloaderTaskfb(imageview);
			 imageDownload.execute(newimgurl);
		}

		txtCategory.setText("" + vmpMessage.getItem_category());
		txtName.setText("" + vmpMessage.getItem_name());
		// Joins three fields as a.b/c, e.g. values 10, 50 and kg give "10.50/kg".
		txtPrice.setText(vmpMessage.getItem_price_unit() + "."
				+ vmpMessage.getItem_unit_price() + "/"
				+ vmpMessage.getItem_unit());

		txtDescription.setText("" + vmpMessage.getItem_description());

		return vi;
	}

	/**
	 * An inner AsyncTask: doInBackground runs on a worker thread, and onPostExecute runs on the
	 * main thread with its result.
	 */
	class ImageDownloaderTaskfb extends AsyncTask<String, Void, Bitmap> {

		public ImageDownloaderTaskfb(ImageView imageView) {
			// Weak, so a pending download does not keep a row view alive once the list has dropped
			// it.
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		private final WeakReference imageViewReference;
		private String url;

		@Override
		protected Bitmap doInBackground(String... params) {
			// Stored for onPostExecute, which compares it with the view's tag.
			url = params[0];
			return downloadBitmap(params[0]);
		}

		private Bitmap downloadBitmap(String url) {
			// AndroidHttpClient is not allowed to be used from the main thread
			final AndroidHttpClient client = AndroidHttpClient
					.newInstance("Android");
			final HttpGet getRequest = new HttpGet(url);

			try {
				HttpResponse response = client.execute(getRequest);

				final int statusCode = response.getStatusLine().getStatusCode();

				// Any status other than 200 gives null, and onPostExecute then shows the
				// placeholder.
				if (statusCode != HttpStatus.SC_OK) {

					System.out.println("Error " + statusCode
							+ " while retrieving bitmap from " + url);
					return null;

				}

				final HttpEntity entity = response.getEntity();
				if (entity != null) {

					InputStream inputStream = null;

					try {

						inputStream = entity.getContent();

						// decodeStream returns null when the bytes are not an image; in that case
						// nothing is saved and null is returned.
						final Bitmap bitmap = BitmapFactory
								.decodeStream(inputStream);

						if (bitmap != null) {

							// download the image a second time to cache it on the SD card
							FileOutputStream fileOutput = null;
							InputStream downloadStream = null;
							File dir = null;
							try {

								URL downloadUrl = new URL(url);
								URLConnection ucon = downloadUrl.openConnection();
								ucon.setConnectTimeout(10000);
								ucon.setReadTimeout(10000);
								downloadStream = ucon.getInputStream();

								System.out.println("enter in ");
								String imgnm = url
										.substring(url.lastIndexOf("/") + 1,
												url.length()).trim();
								File SDCardRoot = new File(Environment
										.getExternalStorageDirectory()
										.toString() + "/MySales Cloud/MenuImages");
								// The file is named after the URL's last segment, which is the
								// name listValidFiles looks for.
								dir = new File(SDCardRoot, imgnm);
								fileOutput = new FileOutputStream(dir);
								byte[] buffer = new byte[1024];
								int bufferLength = 0;

								// read returns -1 at the end of the stream, which ends the loop.
								while ((bufferLength = downloadStream.read(buffer)) > 0) {
									fileOutput.write(buffer, 0, bufferLength);

								}

							} catch (FileNotFoundException e) {

								// Deleting a partly written file stops a truncated image from
								// being found and decoded on later binds.
								if (dir != null && dir.exists()) {
									dir.delete();
								}
								e.printStackTrace();

							} catch (IOException e) {

								if (dir != null && dir.exists()) {
									dir.delete();
								}

								e.printStackTrace();
							} finally {
								if (fileOutput != null) {
									fileOutput.close();
								}
								if (downloadStream != null) {
									downloadStream.close();
								}
							}

						}
						// The bitmap from the first fetch is returned whether or not saving the
						// copy succeeded.
						return bitmap;
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
						// Releases the rest of the response so the client can be closed without
						// unread content.
						entity.consumeContent();
					}
				}
			} catch (Exception e) {

				// Any other failure, including one thrown while closing streams, aborts the
				// request and falls through to return null.
				getRequest.abort();
				System.out.println("Error while retrieving bitmap from " + url);
			} finally {
				if (client != null) {
					client.close();
				}
			}
			return null;
		}

		
		@Override
		protected void onPostExecute(Bitmap bitmap) {

			// A cancelled task shows the placeholder; control then continues into the tag check
			// below.
			if (isCancelled()) {
	
				bitmap = null;

				final ImageView imageView = (ImageView) imageViewReference
						.get();
				if (imageView != null) {
					imageView.setImageResource(R.drawable.noimages);
				}
			}

			if (imageViewReference != null) {
				final ImageView imageView = (ImageView) imageViewReference
						.get();
				// A recycled view shows another row by now when its tag names another image.
				if (imageView != null && url.equals(imageView.getTag())) {
					// A failed download leaves null here, which shows the placeholder again.
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(R.drawable.noimages);
					}
				}
			}
		}

	}

}
