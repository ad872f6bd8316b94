/*
 * Downloads a profile picture off the UI thread and puts it into an ImageView, falling back to the
 * notweetimage placeholder when nothing usable arrives. After a successful decode it fetches the
 * same URL a second time and writes the bytes into the TwitterProfileImages folder, which
 * GroupAdapterTweet checks before downloading again. The view is held weakly, so a finished task
 * cannot keep a destroyed screen's views in memory.
 */
package com.mellatix.mysalescloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

 class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Cleared once the ImageView is garbage-collected; onPostExecute then skips the update.
     */
    private final WeakReference imageViewReference;
 
    public ImageDownloaderTask(ImageView imageView) {
        imageViewReference = new WeakReference(imageView);
    }
 
    @Override
    // Actual download method, run in the task thread
    protected Bitmap doInBackground(String... params) {
        // params comes from the execute() call: params[0] is the url.
        return downloadBitmap(params[0]);
    }
 
    @Override
    // Once the image is downloaded, associates it to the imageView
    protected void onPostExecute(Bitmap bitmap) {
        // A cancelled task drops its result and shows the placeholder when the view still exists.
        if (isCancelled()) {
            bitmap = null;
        }
 
        if (imageViewReference != null) {
            ImageView imageView = (ImageView) imageViewReference.get();
            if (imageView != null) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                	imageView.setImageResource(R.drawable.notweetimage);
                	
                }
            }
        }
    }
 
    // Downloads the bitmap and caches a copy of the image on external storage
    private Bitmap downloadBitmap(String url) {
        final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        final HttpGet getRequest = new HttpGet(url);
        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 gives null, which onPostExecute turns into the
            // placeholder.
            if (statusCode != HttpStatus.SC_OK) {
                System.out.println("Error " + statusCode + " while retrieving bitmap from " + url);
                return null;
            }
 
            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                	Bitmap bi;
                	inputStream = entity.getContent();
                	bi = BitmapFactory.decodeStream(inputStream);
                	
                	// Caching is attempted only when the first response decoded into a bitmap, so
                	// bytes that cannot be decoded are never written.
                	if(bi != null )
              		{
                		File dir = null;
              			try {
                   	       // The cache copy comes from a second connection because the first
                   	       // stream has already been used up by decodeStream.
                   	       URL downloadUrl  = new URL(url);
                   	       URLConnection uconn = downloadUrl.openConnection();
                   	            uconn.setConnectTimeout(10000);
                       	        uconn.setReadTimeout(10000);
                       	       InputStream is = uconn.getInputStream();
                       		FileOutputStream outstream = null;
                       		try {
                   			
                       		System.out.println("enter in ");    
                   			     // The slice keeps the leading slash. For example
                   			     // ".../TwitterProfilePic/a.jpg" gives "/a.jpg", and new
                   			     // File(SDCardRoot, "/a.jpg") still resolves to a.jpg inside the
                   			     // folder.
                   			     String filename = url.substring(url.lastIndexOf("/"), url.length()).trim();
                   			     
                   			    	File SDCardRoot = new File(Environment.getExternalStorageDirectory().toString() +"/MySalesCloud/TwitterProfileImages");
              		       	       dir = new File(SDCardRoot, filename);
              		       	    // If the folder has not been created yet, this throws
              		       	    // FileNotFoundException, which is caught below. No file is written
              		       	    // but the bitmap is still returned.
              		       	    outstream = new FileOutputStream(dir); 
              		       	    
              		       	 byte[] buffer = new byte[1024]; 
                       	       int len; 
                       	       while ((len = is.read(buffer)) > 0) { 
                       	    	   
                       	    	outstream.write(buffer, 0, len); 
                       	    	
                       	       } 
                       		} finally {
                       			if (outstream != null) {
                       				outstream.close();
                       			}
                       			is.close();
                       		}
              			}
              			
              			 catch (FileNotFoundException fnfe) {
              		  	  // A write that fails part-way deletes the partial file, so a truncated
              		  	  // image is not later found by the cache lookup.
              		  	  if(dir != null && dir.exists())
              					{
              		  		  dir.delete();
              					}
              		  fnfe.printStackTrace();
              		    }
              			catch (IOException ioe) {
              				if(dir != null && dir.exists())
          					{
							       dir.delete();
          					}
              		  ioe.printStackTrace();
              			 }
                	}
              		// Returned whether or not the cache copy succeeded.
              		return bi;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();  
                    }
                    // Consuming the entity releases the underlying connection before the client is
                    // closed.
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            // Could provide a more explicit error message for IOException or IllegalStateException
            getRequest.abort();
            System.out.println("Error while retrieving bitmap from " + url);
        } finally {
            if (client != null) {
                client.close();
            }
        }
        return null;
    }
}
