/*
 * Lets a manager enter a new product's fields, pick a category from a list fetched from the
 * server, choose photos from the device gallery, and post everything as one multipart request.
 * onCreate starts CategoryListAsyncTask, which fills spinData and binds it to the spinner. The add
 * button copies the trimmed fields into activity fields and runs AddProductJSONAsyncTask, which
 * reads those fields and selectedImagePathList on its background thread. The photo button opens a
 * full-screen grid dialog backed by ImageAdapter; its checked positions become paths in
 * selectedImagePathList and thumbnails in linlayimagespost. A server res_code of 1 shows a
 * confirmation dialog that returns to mainactivity.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AddProductActivity extends Activity
{

	/**
	 * Set to this activity in onCreate.
	 */
	private Context contadd;
	
	private Button btnAddProduct;
	
	
	/**
	 * Credentials and trimmed field values captured on each add click. The upload task reads them
	 * from its background thread, so they must be assigned before that task is executed.
	 */
	public String Userid, Password, ItemCode, ItemName, ItemUnit, ItemUnitPrice, PriceUnit, ItemDesc;

	private Button item_photo;
	public EditText edtItemCode, edtItemName, edtItemUnit, edtItemUnitPrice, edtPriceUnit, edtItemDesc, edtItemCat;
	
	/**
	 * Upload endpoint built in onCreate from CustomHttpClient.SALES_SERVER. Being static, it is
	 * shared by every instance of this activity.
	 */
	public static String urlServer;
	/**
	 * msg receives res_message from the upload response; mid and utype are the manager id and
	 * lower-cased login type placed into the category URL.
	 */
	public String msg,mid,utype;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageAdapter imageAdapter;
	private ArrayList<String> selectedItems = new ArrayList<String>();
	private ArrayList<String> imageUrls;
	/**
	 * Gallery file paths chosen in the picker; each entry becomes one "userfile" part of the
	 * upload.
	 */
	private List<String> selectedImagePathList = new ArrayList<String>();
	private LinearLayout linlayimagespost;
	public String accountId = "";
	String image_message;
	/**
	 * Bitmaps delivered by the image loader for the thumbnails; cleared before each selection and
	 * before each add.
	 */
	private List<Bitmap> bmlist = new ArrayList<Bitmap>();
	
	/**
	 * Spinner entries: the server's categories in key order 1..Total_Record, followed by "All".
	 */
	List<String> spinData = new ArrayList<String>();
	
	private Spinner spinCategory;
	/**
	 * Value sent as txtcategory; replaced from the spinner on every add click.
	 */
	String spinCat = "All";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_product);
		
		contadd=this;
		
		// Read from static fields of other activities; toLowerCase throws if loginwith is null, so
		// those must be set before this screen opens.
		utype=mainactivity.loginwith.toLowerCase();
		mid=LoginActivity.manager_id;
		
		System.out.println("user type----"+utype);
		System.out.println("Mid----"+mid);
		
		urlServer = CustomHttpClient.SALES_SERVER + "/sales/ai/product_data_add.php";
		String vals = CustomHttpClient.SALES_SERVER + "/sales/ai/category_view.php?type=<type>&id=<id>";
		// Placeholders are replaced literally, e.g. utype "manager" and mid "12" give
		// ...category_view.php?type=manager&id=12.
		vals = vals.replace("<type>",utype);
		vals = vals.replace("<id>",mid);
		
		// Started before the views below are looked up; this is fine because onPostExecute runs on
		// the UI thread after onCreate returns, by which time spinCategory is assigned.
		new CategoryListAsyncTask().execute( vals );
		System.out.println("URL----> category List: " + vals);
		
		linlayimagespost = (LinearLayout) findViewById(R.id.linlayimagespost);
		item_photo = (Button) findViewById(R.id.item_photo);
		btnAddProduct = (Button) findViewById(R.id.btnAddProduct);
		edtItemCode = (EditText) findViewById(R.id.edtItemCode);
		edtItemName = (EditText) findViewById(R.id.edtItemName);
		
		spinCategory = (Spinner) findViewById(R.id.spinCategory);
		
		edtItemUnit = (EditText) findViewById(R.id.edtItemUnit);
		edtItemUnitPrice = (EditText) findViewById(R.id.edtItemUnitPrice);
		edtPriceUnit = (EditText) findViewById(R.id.edtPriceUnit);
		edtItemDesc = (EditText) findViewById(R.id.edtItemDesc);

		btnAddProduct.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Userid = LoginActivity.manager_id;
				Password = LoginActivity.password;
				
				System.out.println("UserId=====>>>>>>>" + Userid);
				
				ItemCode = edtItemCode.getText().toString().trim();
				ItemName = edtItemName.getEditableText().toString().trim();
				ItemUnit = edtItemUnit.getEditableText().toString().trim();
				ItemUnitPrice = edtItemUnitPrice.getEditableText().toString().trim();
				PriceUnit = edtPriceUnit.getEditableText().toString().trim();
				ItemDesc = edtItemDesc.getEditableText().toString().trim();
				// The spinner has no selection until the category task binds a non-empty adapter,
				// so a failed or empty fetch blocks the upload here.
				if (spinCategory.getSelectedItem() == null)
				{
					Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
					return;
				}
				spinCat = spinCategory.getSelectedItem().toString().trim();
				
				bmlist.clear();
				
				new AddProductJSONAsyncTask().execute(urlServer);
			}
		
		});
		
		
		//image/photo selection
		item_photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Dialog viewDialog112 = new Dialog(
						AddProductActivity.this);
				viewDialog112.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(
						R.layout.ac_image_grid, null);

				viewDialog112.setContentView(dialogView);
				viewDialog112.getWindow().setLayout(
						WindowManager.LayoutParams.FILL_PARENT,
						WindowManager.LayoutParams.FILL_PARENT);
				viewDialog112.show();

				// The loader is configured and initialised on every press of the photo button,
				// with three threads, a memory cache of about 1.5 MB and MD5-named disc cache
				// files.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						getApplicationContext())
						.threadPoolSize(3)
						.threadPriority(Thread.NORM_PRIORITY - 2)
						.memoryCacheSize(1500000)
						.denyCacheImageMultipleSizesInMemory()
						.discCacheFileNameGenerator(new Md5FileNameGenerator())
						.enableLogging().build();
				ImageLoader.getInstance().init(config);
				imageLoader = ImageLoader.getInstance();

				// Lists all external images, newest first by DATE_TAKEN. Only the DATA column (the
				// file path) is kept, so cursor position i matches grid position i.
				String[] projection = { Media.DATA, Media._ID };
				Cursor imagecursor = managedQuery(Media.EXTERNAL_CONTENT_URI,
						projection, null, null, Media.DATE_TAKEN + " DESC");

				imageUrls = new ArrayList<String>();

				for (int i = 0; i < imagecursor.getCount(); i++) {
					imagecursor.moveToPosition(i);
					int dataColumnIndex = imagecursor
							.getColumnIndex(Media.DATA);
					imageUrls.add(imagecursor.getString(dataColumnIndex));
				}

				options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.stub_image)
						.showImageForEmptyUri(R.drawable.image_for_empty_url)
						.cacheInMemory().cacheOnDisc().build();
				// The adapter shares imageUrls, so its count and its checked-item lookup both
				// index that same list.
				imageAdapter = new ImageAdapter(AddProductActivity.this,
						imageUrls);
				GridView imageGrid = (GridView) dialogView.findViewById(R.id.gridview);
				imageGrid.setAdapter(imageAdapter);
				imageAdapter.notifyDataSetChanged();

				Button btnselectphoto = (Button) dialogView
						.findViewById(R.id.btnselectphoto);

				btnselectphoto.setOnClickListener(new OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {

						bmlist.clear();
						selectedItems.clear();

						// getCheckedItems returns a new list, which replaces the list cleared just
						// above.
						selectedItems = imageAdapter.getCheckedItems();
						Toast.makeText(AddProductActivity.this,
								"Total photos selected: "
										+ selectedItems.size(),
								Toast.LENGTH_SHORT)
								.show();
						System.out.println("Selected Items: "
								+ selectedItems.toString());
						
						
						
						LayoutParams gl;
						
						Resources r = getResources();
						// Thumbnail size and margin converted from dp to pixels, e.g. at density
						// 2.0, 60dp gives 120px and 2dp gives 4px.
						int pxheightwidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics());
						int pxmargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, r.getDisplayMetrics());

						for (int i = 0; i < selectedItems.size(); i++) 
						{
							String imgname = selectedItems.get(i).toString()
									.trim();

							selectedImagePathList.add(imgname);
							
							final ImageView imgView = new ImageView(AddProductActivity.this);
							
							gl = new LayoutParams(pxheightwidth, pxheightwidth);
							gl.setMargins(pxmargin, pxmargin, pxmargin, pxmargin);
							
							imgView.setLayoutParams(gl);
							
							imgView.setScaleType(ScaleType.FIT_XY);

							LinearLayout linLayContaner = linlayimagespost;
							linLayContaner.addView(imgView);
							
							imageLoader.displayImage(
									"file://" + imgname,
									imgView,
									options,
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											// Called asynchronously when a thumbnail finishes
											// loading, so the size printed below counts only
											// images already loaded at that moment.
											bmlist.add(loadedImage);
								
											Animation anim = AnimationUtils.loadAnimation(AddProductActivity.this, R.anim.fade_in);
											imgView.setAnimation(anim);
											anim.start();
										}
									});

							System.out.println("bmlist1.size==" + bmlist.size());
							viewDialog112.dismiss();
						}
					}
				});

			}
		});
	
	}

	/**
	 * Fetches the category list for the current user type and manager id, then binds it to
	 * spinCategory whether or not the fetch succeeded.
	 */
	class CategoryListAsyncTask extends AsyncTask<String, Void, Boolean>
	{
		private ProgressDialog progressDialog = new ProgressDialog( AddProductActivity.this);

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			try
			{
				System.out.println("url===" + params[0]);
				String data = CustomHttpClient.executeHttpGet( params[0] );

				System.out.println("Line===>" + data);

				// Expected shape: response_data holds an object keyed "1".."N" with N =
				// Total_Record. Reading it with getString and re-parsing accepts it either as a
				// nested object or as a JSON-encoded string.
				JSONObject jo = new JSONObject(data);

				String response_data = jo.getString("response_data");
				int Total_Record = jo.getInt("Total_Record");

				JSONObject CalObj = new JSONObject(response_data);
				
				// For example, Total_Record 2 with {"1":"Shoes","2":"Bags"} yields Shoes, Bags,
				// All. A missing key throws and ends the loop; the entries added so far remain,
				// but "All" is not appended.
				for(int i = 1; i <= Total_Record; i++)
				{
					String cate = CalObj.getString("" + i);
					System.out.println("Category ----------- " + cate);
					spinData.add(cate);
				}
				spinData.add("All");
				return true;

			} catch (IOException e)
			{
				e.printStackTrace();
			} catch (JSONException e)
			{
				e.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			// Reached on any exception, so the caller shows the fetch-failure toast.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			progressDialog.dismiss();
			
			// Bound even on failure, so the spinner shows whatever entries were collected, which
			// may be none.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddProductActivity.this, android.R.layout.simple_spinner_item, spinData);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinCategory.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			if (!result)
			{
				Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Posts the product fields, credentials, category and selected photo files to urlServer as
	 * multipart form data, then reports the server's verdict.
	 */
	class AddProductJSONAsyncTask extends AsyncTask<String, Void, Boolean>
	{

		private ProgressDialog progressDialog = new ProgressDialog(AddProductActivity.this);
		/**
		 * Starts at 0 for each new task and stays 0 if the request or parsing fails before
		 * res_code is read.
		 */
		int res_code;
		
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params)
		{

			try
			{

				System.out.println("url===" + params[0]);
				HttpClient client = new DefaultHttpClient();
				// Posts to urlServer rather than params[0]; the click handler passes the same
				// value.
				HttpPost request = new HttpPost(urlServer);
				MultipartEntityBuilder builder = MultipartEntityBuilder.create();
				builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

				// Form field names the server reads; each value is sent as a plain text part.
				builder.addPart("user_id", new StringBody(Userid));
				builder.addPart("user_password", new StringBody(Password));

				builder.addPart("txtcode", new StringBody(ItemCode));

				builder.addPart("txtname", new StringBody(ItemName));
				builder.addPart("txtcategory", new StringBody( spinCat ));
				builder.addPart("txtunit", new StringBody(ItemUnit));
				builder.addPart("txtunitprice", new StringBody(ItemUnitPrice));
				builder.addPart("txtpriceunit", new StringBody(PriceUnit));

				builder.addPart("txtdiscription", new StringBody(ItemDesc));

				System.out.println("selectedImagePathList=="	+ selectedImagePathList.size());

				if (selectedImagePathList.size() >= 1)
				{
					for (int i = 0; i < selectedImagePathList.size(); i++)
					{
						String pathToOurFile = selectedImagePathList.get(i);
						System.out.println("i before --" + i);
						String ptfil = pathToOurFile;
						ptfil = ptfil.replaceAll("file:///", "");

						System.out.println("ptfil--" + ptfil);
						File file = new File(ptfil);

						if (file != null)
						{
							// Each file is added as its own part, all under the same name
							// "userfile", with the file's name as the part's filename.
							builder.addBinaryBody("userfile", file);
						}
					}
				}
				
				HttpEntity entity = builder.build();

				request.setEntity(entity);
				// Blocking network call, allowed here because doInBackground runs off the UI
				// thread.
				HttpResponse response = client.execute(request);
				HttpEntity httpEntity = response.getEntity();
				String data = EntityUtils.toString(httpEntity);

				System.out.println("Line===>" + data);

				JSONObject jo = new JSONObject(data);
				// All three keys are required; a missing key throws and the task returns false.
				msg = jo.getString("res_message");
				res_code = jo.getInt("res_code");
				image_message = jo.getString("image_message");

				return true;
			} catch (IOException e)
			{
				e.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{

			progressDialog.dismiss();
			super.onPostExecute(result);
			System.out.println("response ====" + result);
			// Outcomes: res_code 1 shows the confirmation dialog; a parsed response with any other
			// code shows "Unauthorized User"; a failed task shows the fetch-failure toast.
			if (res_code == 1)
			{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddProductActivity.this);
				alertDialog.setTitle("Add Item");
				alertDialog.setMessage("" + msg);
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

						dialog.dismiss();
						
						// No flag is passed, so mainactivity starts without a "from" extra.
						navigateScreen(mainactivity.class, null);
					}
				});
				alertDialog.show();
			} 
			else if (result)
			{
				Toast.makeText(getApplication(), "Unauthorized User", Toast.LENGTH_LONG).show();
			}

			if (!result)
			{
				Toast.makeText(getApplicationContext(),	"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Finishes this screen, then opens objClass with a right-to-left slide, attaching flag as the
	 * "from" extra only when it is non-null.
	 */
	protected void navigateScreen(Class objClass, String flag)
 	{
 		finish();
 		Intent intent = new Intent(this, objClass);
 		if(flag!=null)
 		{
 			intent.putExtra("from", flag);
 		}
 		startActivity(intent);
 		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
 	}
	
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
		    // Back finishes this screen and reopens mainactivity with the reverse slide instead of
		    // the default back behaviour; other keys fall through to the superclass.
		    boolean WasHandled = true;
		 
		    if ((keyCode == KeyEvent.KEYCODE_BACK))
		    {
		    	finish();
		    	Intent inte=new Intent(this,mainactivity.class);
		    	startActivity(inte);
		    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		    }
		    else if (keyCode == KeyEvent.KEYCODE_HOME)
		    {
		        moveTaskToBack(true);
		    }
		    else
		    {
		        WasHandled = super.onKeyDown(keyCode, event);
		    }
		 
		    return WasHandled;
		}
	
	//class for image/photo
			public class ImageAdapter extends BaseAdapter {

				ArrayList<String> mList;
				LayoutInflater mInflater;
				Context mContext;
				SparseBooleanArray mSparseBooleanArray;

				public ImageAdapter(Context context, ArrayList<String> imageList) {
					mContext = context;
					mInflater = LayoutInflater.from(mContext);
					mSparseBooleanArray = new SparseBooleanArray();
					mList = new ArrayList<String>();
					mList = imageList;

				}

				/**
				 * Walks positions in order, e.g. checks on positions 0 and 3 give [path0, path3];
				 * unchecked or never-touched positions read as false.
				 */
				public ArrayList<String> getCheckedItems() {
					ArrayList<String> mTempArry = new ArrayList<String>();

					for (int i = 0; i < mList.size(); i++) {
						if (mSparseBooleanArray.get(i)) {
							mTempArry.add(mList.get(i));
						}
					}

					return mTempArry;
				}

				@Override
				public int getCount() {
					// Counts the activity's imageUrls, the same list that mList refers to.
					return imageUrls.size();
				}

				@Override
				public Object getItem(int position) {
					return null;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {

					// Reuses a recycled row when one is offered, so only new rows are inflated.
					if (convertView == null) {

						convertView = mInflater.inflate(
								R.layout.row_multiphoto_item, null);

					}
					CheckBox mCheckBox = (CheckBox) convertView
							.findViewById(R.id.checkBox1);
					final ImageView imageView = (ImageView) convertView
							.findViewById(R.id.imageView1);
					imageLoader.displayImage(
							"file://" + imageUrls.get(position), imageView,
							options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									Animation anim = AnimationUtils.loadAnimation(
											AddProductActivity.this, R.anim.fade_in);
									imageView.setAnimation(anim);
									anim.start();
								}
							});

					// The tag is set before setChecked. If the shared listener fires on a recycled
					// row, it writes the stored value back to this same position instead of
					// changing the row's previous position.
					mCheckBox.setTag(position);
					mCheckBox.setChecked(mSparseBooleanArray.get(position));
					mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);

					return convertView;
				}

				OnCheckedChangeListener mCheckedChangeListener = new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Records the new state under the position stored in the checkbox's tag.
						mSparseBooleanArray.put((Integer) buttonView.getTag(),
								isChecked);
					}
				};

			}
	
	
}
