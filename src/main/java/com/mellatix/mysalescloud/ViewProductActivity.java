/*
 * Shows the product catalogue of the logged-in account, fetched as JSON from the sales server, and
 * lets the user search it, filter it by category, and open one product for sharing or deletion.
 * onCreate builds the account id and type parameters, starts the first load, and wires every
 * listener. Each AsyncTask runs an HTTP GET off the UI thread and parses a body whose
 * "response_data" is a JSON object string keyed "1" up to "Total_Record". Product tasks swap their
 * parsed rows into viewProductList in onPostExecute and rebind a new adapter. The dialog field
 * viewDialog112 is reassigned by each dialog opener, so later dismiss calls act on whichever
 * dialog was opened last.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewProductActivity extends Activity {
	
	LazyAdapterViewProduct adapter;
	LazyAdapterFilterList adapterFilter;
	/**
	 * Backing list for lazyList; the row click listener and the delete button index it by
	 * position, so it must hold exactly what the adapter shows. Only onPostExecute methods and the
	 * delete confirmation, all on the UI thread, change it.
	 */
	private LinkedList<ModelClassViewProduct> viewProductList = new LinkedList<ModelClassViewProduct>();
	ListView lazyList,listview_filter;
	private ImageView imgSearch;
	private EditText edtSearch;
	private Button btnClearCache,btnimgfilter;
	/**
	 * Set once from pgno in onCreate and read by the search URL, so a later change to pgno is not
	 * seen by search unless this string is also updated.
	 */
	public static String pgnoVal;
	public String typeConverter;
	/**
	 * Filled in onCreate from the role in mainactivity.loginwith; if the role matches none of the
	 * three branches it keeps its initial value and that value is substituted into every request
	 * URL.
	 */
	public String accountId="";
	public int pgno=1;
	/**
	 * Written by ProductDeleteJSONAsyncTask on its background thread and read in its
	 * onPostExecute; reset to 0 before each delete request so a failed request never reads as
	 * success.
	 */
	int res_code;
	String Rmsg;
	/**
	 * Holds whichever dialog was opened most recently (detail, update, image update or filter),
	 * because each opener overwrites it; code that dismisses it closes that latest dialog, not a
	 * fixed one.
	 */
	public Dialog viewDialog112;
	public String utype;
	public String did;
	/**
	 * Category names filled by CategoryListAsyncTask, with "All" appended last on a successful
	 * fetch; the filter list click maps its position straight into this list.
	 */
	List<String> spinData = new ArrayList<String>();
	public String cat;
	public static Context context;
	/**
	 * Last category chosen in the filter dialog; "All" means no category parameter is sent.
	 */
	String spinCat = "All";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_product);
		// loginwith must be non-null before this activity starts, since toLowerCase is called on
		// it directly.
		utype = mainactivity.loginwith;
		utype = utype.toLowerCase();
		did=LoginActivity.distributer_id;
		
		System.out.println("Id----"+did);
		System.out.println("Category----"+did);
		
		lazyList = (ListView) findViewById(R.id.lazyList);
		imgSearch = (ImageView)findViewById(R.id.imgSearch);
		edtSearch = (EditText)findViewById(R.id.edtSearch);
		btnClearCache = (Button)findViewById(R.id.btnClearCache);
		btnimgfilter = (Button)findViewById(R.id.btnimgfilter);
		
		String ulogin=mainactivity.loginwith;
		
	
		// The role checks use contains on the raw string and run in this order, so a value holding
		// both MANAGER and DISTRIBUTER resolves to the manager id.
		if (ulogin.contains("MANAGER")) {
			accountId = LoginActivity.manager_id;
			System.out.println("Final Mgr id: " + accountId);
		} else if (ulogin.contains("DISTRIBUTER")) {
			accountId = LoginActivity.distributer_id;
			System.out.println("Final Dist id: " + accountId);
		} else if (ulogin.contains("RETAILER")) {
			accountId = LoginActivity.retailer_id;
			System.out.println("Final Ret id: " + accountId);
		}
		
		SharedPreferences mPrefs =PreferenceManager.getDefaultSharedPreferences(this);
		// The type parameter comes from preferences, defaulting to RETAILER, and is lowercased; it
		// is read separately from the loginwith role that chose accountId.
		String type = mPrefs.getString("user_type","RETAILER"); 
		typeConverter = type.toLowerCase();
		
		pgnoVal=String.valueOf(pgno);
		// Placeholders are filled with plain string replace and are not URL-encoded, unlike the
		// search text and the filter category.
		String strUrl=CustomHttpClient.SALES_SERVER + "/sales/ai/product_view.php?id=<id>&type=<type>";
		strUrl=strUrl.replace("<id>",accountId).replace("<type>",typeConverter);
		new JSONAsyncTask().execute(strUrl);
		
		// A tap builds a full-screen detail dialog for viewProductList.get(position), and the row
		// values are captured in final locals so the nested listeners can use them after the list
		// changes.
		lazyList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					final View view, final int position,
					long id) {
					viewDialog112 = new Dialog(ViewProductActivity.this);
		            viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		            viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		            LayoutInflater dialogInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		          	View dialogView112 = dialogInflater.inflate(R.layout.viewproduct_delete_dialog,null);
		            viewDialog112.setContentView(dialogView112);
		            viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		            // Kept in a final local because viewDialog112 is reassigned when a sub-dialog
		            // opens; the share actions read texts and the screenshot from this detail
		            // dialog, not from the field.
		            final Dialog detailDialog = viewDialog112;
				    
				    final String ItemId = viewProductList.get(position).getItem_rec_id();
		            final String ItemCode = viewProductList.get(position).getItem_code();
		            final String Name = viewProductList.get(position).getItem_name();
		            final String Category = viewProductList.get(position).getItem_category();
		            String ItemUnit = viewProductList.get(position).getItem_unit();
		            String PriceUnit = viewProductList.get(position).getItem_price_unit();
		            String UnitPrice = viewProductList.get(position).getItem_unit_price();
		            String item_Dec = viewProductList.get(position).getItem_description();
		            String item_image = viewProductList.get(position).getPhotoPath();
		            
		            TextView txtItemId = (TextView) viewDialog112.findViewById(
		    				R.id.txtItemId);
		            TextView txtItemCode = (TextView) viewDialog112.findViewById(
		    				R.id.txtItemCode);
		            TextView txtName = (TextView) viewDialog112.findViewById(
		    				R.id.txtName);
		            TextView txtCategory = (TextView) viewDialog112.findViewById(
		    				R.id.txtCategory);
		            TextView txtItemUnit = (TextView) viewDialog112.findViewById(
		    				R.id.txtItemUnit);
		            TextView txtPriceUnit = (TextView) viewDialog112.findViewById(
		    				R.id.txtPriceUnit);
		            TextView txtUnitPrice = (TextView) viewDialog112.findViewById(
		    				R.id.txtUnitPrice);
		            TextView txtDescription = (TextView) viewDialog112.findViewById(
		    				R.id.textDesc);
		            ImageView imageview = (ImageView) viewDialog112.findViewById(
		    				R.id.imageview);
		            
		            Button btnDetailUpdate = (Button) viewDialog112.findViewById(
		    				R.id.btnDetailUpdate);
		            Button btnImageUpdate = (Button) viewDialog112.findViewById(
		    				R.id.btnImageUpdate);
		            Button btnProductShare = (Button) viewDialog112.findViewById(
		    				R.id.btnProductShare);
		            Button btnProductDelete = (Button) viewDialog112.findViewById(
		    				R.id.btnProductDelete);
		            
		            // The dialog is shown before its texts are filled; the views already exist
		            // after setContentView, so the order does not matter for display.
		            viewDialog112.show();
		            
		            txtItemId.setText(""+ItemId);
		            txtItemCode.setText(""+ItemCode);
		            txtName.setText(""+Name);
		            txtCategory.setText(""+Category);
		            txtItemUnit.setText(""+ItemUnit);
		            txtPriceUnit.setText(""+PriceUnit);
		            txtUnitPrice.setText("."+UnitPrice);
		            txtDescription.setText(""+item_Dec);
		            
		            String imgUrl=CustomHttpClient.SALES_SERVER + "/sales/";
		            
		            // Reverses the stored path and cuts at the last "/" of the reversed string,
		            // which drops the first path segment: "a/b/c.jpg" reverses to "gpj.c/b/a", the
		            // last "/" is at index 7, the cut gives "gpj.c/b", and reversing gives
		            // "b/c.jpg".
		            String reversed = new StringBuffer(item_image).reverse().toString();
		    		System.out.println("reverse string-> image path: " + reversed);
		    		
		            // With no "/" in the path, lastIndexOf returns -1 and Math.max clamps it to 0,
		            // so part1 becomes empty instead of throwing.
		            String part1 = reversed.substring(0,Math.max(0, reversed.lastIndexOf("/")));
		    		System.out.println("after split: " + part1);
		    		
		    		String finalReverse = new StringBuffer(part1).reverse().toString();
		    		System.out.println("final reversed string-> image path: " + finalReverse);
		            
		            
		    		// Built from the full stored path before item_image is shortened on the next
		    		// line, so the order of these two statements matters.
		    		String finalImgUrl = imgUrl + item_image;
		    		
		    		// Keeps only the file name after the last "/", so "a/b/c.jpg" gives "c.jpg";
		    		// with no "/" the index is -1 + 1 = 0 and the whole string is kept, then
		    		// trimmed.
		    		item_image=item_image.substring(item_image.lastIndexOf("/")+1, item_image.length()).trim();
		    		String imagePath=finalImgUrl;
		    		// Removes every backslash, such as those left by escaped slashes in the JSON
		    		// path; the result is only logged.
		    		imagePath=imagePath.replace("\\", "");
		    		System.out.println("image path : "+imagePath);
		             
		            
		            
		            String newimgurl=imgUrl+finalReverse;
		            
		            System.out.println("URL is..... :"+newimgurl);
		            
		            
		            // The picture comes only from a local copy whose file name exactly matches the
		            // product's file name in MenuImages; the first match is decoded, otherwise the
		            // placeholder drawable is shown. If decodeFile cannot decode the file it
		            // returns null, which leaves the view empty.
		            List<String> listimgnm = listValidFiles(item_image);
					if (listimgnm.size()>0) {
					   Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/MySales Cloud/MenuImages/"+listimgnm.get(0));
					   imageview.setImageBitmap(bmp);
		            } else {
		            	imageview.setImageResource(R.drawable.noimages);
					}
		            
		            // Opens a full-screen edit dialog prefilled from the captured row values and
		            // starts a category fetch; the fetch result reaches only spinData and
		            // adapterFilter, not spinCategory.
		            btnDetailUpdate.setOnClickListener(new OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    			 viewDialog112 = new Dialog(ViewProductActivity.this);
				            viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				            viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				            LayoutInflater dialogInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				          	View dialogView112 = dialogInflater.inflate(R.layout.update_product_dialog,null);
				            viewDialog112.setContentView(dialogView112);
				            viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
				            
				            EditText edtItemCode = (EditText) viewDialog112.findViewById(
				    				R.id.edtItemCode);
				            EditText edtItemName = (EditText) viewDialog112.findViewById(
				    				R.id.edtItemName);
				            Spinner spinCategory = (Spinner) viewDialog112.findViewById(
				    				R.id.spinCategory);
				            EditText edtItemUnit = (EditText) viewDialog112.findViewById(
				    				R.id.edtItemUnit);
				            EditText edtItemUnitPrice = (EditText) viewDialog112.findViewById(
				    				R.id.edtItemUnitPrice);
				            EditText edtPriceUnit= (EditText) viewDialog112.findViewById(
				    				R.id.edtPriceUnit);
				            EditText edtItemDesc = (EditText) viewDialog112.findViewById(
				    				R.id.edtItemDesc);
				            Button btnUpdateProduct = (Button) viewDialog112.findViewById(
				    				R.id.btnUpdateProduct);
				            
				            
				            String StrCategoryURL=CustomHttpClient.SALES_SERVER + "/sales/ai/category_view.php?type=<type>"+"&"+"id=<id>";
				            StrCategoryURL=StrCategoryURL.replace("<id>",accountId).replace("<type>",typeConverter);
							// The category request runs asynchronously, so spinData is not yet
							// refilled when the lines below run.
							new CategoryListAsyncTask().execute(StrCategoryURL);
				            
				            edtItemCode.setText(ItemCode);
				            edtItemName.setText(Name);
				            edtItemUnit.setText(ItemUnit);
				            edtItemUnitPrice.setText(UnitPrice);
				            edtPriceUnit.setText(PriceUnit);
				            edtItemDesc.setText(item_Dec);
				            
		        			for (int i = 0; i < spinData.size(); i++) {
		        				
		        				spinCat.equalsIgnoreCase(Category);
		        				System.out.println("Categoryyyyyy -------->>>>>>>>>>>>> "+spinCat);
		    				}
				            
				             
				             
						    viewDialog112.show();
						    
						    btnUpdateProduct.setOnClickListener(new OnClickListener() {
				    			@Override
				    			public void onClick(View v) {
				    			 viewDialog112.dismiss();
				    			 
				    			 
				    			}
		            	});
		    			}
            		});
		            
		            btnImageUpdate.setOnClickListener(new OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    			 viewDialog112 = new Dialog(ViewProductActivity.this);
				            viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				            viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				            LayoutInflater dialogInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				          	View dialogView112 = dialogInflater.inflate(R.layout.update_product_image_dialog,null);
				            viewDialog112.setContentView(dialogView112);
				            viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
				            
				            Button btnUpdatePImage= (Button) viewDialog112.findViewById(
				    				R.id.btnUpdatePImage);
				            
				            
				    		viewDialog112.show();
				    		
				    		btnUpdatePImage.setOnClickListener(new OnClickListener() {
				    			@Override
				    			public void onClick(View v) {
				    			 viewDialog112.dismiss();
				    			}
		            	});
		    			}
		    			});
		            
		            // Opens a small chooser dialog with two options: share the product as text, or
		            // share a screenshot of the detail dialog as an image.
		            btnProductShare.setOnClickListener(new OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    			 	
		    			 	final Dialog viewDialog = new Dialog(ViewProductActivity.this);
				            viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
				            								   WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				            viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				            LayoutInflater dialogInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				            View dialogView112 = dialogInflater.inflate(R.layout.share_list_dialog,null);
				            viewDialog.setContentView(dialogView112);
				            viewDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
				            
				            viewDialog.show();
	            			
	            			
				            TextView btnSharetxt = (TextView) viewDialog.findViewById(
				    				R.id.txtSharetxt);
				            
				            
				            TextView btnShareimg = (TextView) viewDialog.findViewById(
				    				R.id.txtShareImg);
				            
				            btnSharetxt.setOnClickListener(new OnClickListener() {
				    			@Override
				    			public void onClick(View v) {
				    				
				    				viewDialog.dismiss();
				    				//Share Text URL
				    				shareTextUrl();	
				    				
				    			}
				    			// Reads the values back from the detail dialog's TextViews rather
				    			// than the captured strings, so the shared text matches what is
				    			// displayed. The "Price" line carries the price-unit text and the
				    			// unit price is not included.
				    			private void shareTextUrl() {
				    				
				    				TextView txtItemId = (TextView) detailDialog.findViewById(
				    						R.id.txtItemId);
				    		        TextView txtItemCode = (TextView) detailDialog.findViewById(
				    						R.id.txtItemCode);
				    		        TextView txtName = (TextView) detailDialog.findViewById(
				    						R.id.txtName);
				    		        TextView txtCategory = (TextView) detailDialog.findViewById(
				    						R.id.txtCategory);
				    		        TextView txtItemUnit = (TextView) detailDialog.findViewById(
				    						R.id.txtItemUnit);
				    		        TextView txtPriceUnit = (TextView) detailDialog.findViewById(
				    						R.id.txtPriceUnit);
				    		        TextView txtDescription = (TextView) detailDialog.findViewById(
				    						R.id.textDesc);
				    				
				    				
									Intent share = new Intent(Intent.ACTION_SEND); 
									share.setType("text/plain");
									// With this flag, the chosen share target is cleared from the
									// task when the task is next reset from the launcher.
									share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
									String split = "Item Id:-"+txtItemId.getText().toString()+"\n Item Code:-"+txtItemCode.getText().toString()
											       +"\n Name:-"+txtName.getText().toString()+"\n Category:-"+txtCategory.getText().toString()
											       +"\n Item Unit:-"+txtItemUnit.getText().toString()+"\n Price:-"+txtPriceUnit.getText().toString()
											       +"\n Desc:-"+txtDescription.getText().toString();
									//Share Text
									share.putExtra(Intent.EXTRA_SUBJECT,"MySalesCloud-Product Details" + "\n");
									
									share.putExtra(Intent.EXTRA_TEXT, split);
		
									// The chooser lets the user pick the target app each time
									// instead of using a stored default.
									startActivity(Intent.createChooser(share, "Message"));
								}
				    		});
				            
				            btnShareimg.setOnClickListener(new OnClickListener() {
				    			@Override
				    			public void onClick(View v) {
				    				// Folders are made one level at a time because mkdir creates
				    				// only the last path element; its false result when a folder
				    				// already exists is ignored.
				    				if (Environment.getExternalStorageState().equals(
											Environment.MEDIA_MOUNTED)) {
				    			String extStorageDirectoryMain = Environment
												.getExternalStorageDirectory().toString();
				    			
				    			File mellatixNewFolder = new File(extStorageDirectoryMain
				    						+ "/MySalesCloudCapture");
				    			mellatixNewFolder.mkdir();
										
										String extStorageDirectory = Environment
												.getExternalStorageDirectory().toString()
												+ "/MySalesCloudCapture";
										File myNewFolder = new File(extStorageDirectory
												+ "/Screenshots");
										myNewFolder.mkdir();
									}
				    				// Enables the drawing cache on the detail dialog's root view
				    				// and takes its bitmap, so the image is that dialog as drawn,
				    				// not the share dialog.
				    				View vv = detailDialog.getWindow().getDecorView();
				    				vv.setDrawingCacheEnabled(true);
				    				Bitmap b = vv.getDrawingCache();
				    				
				    				String dirpath = Environment
											.getExternalStorageDirectory().toString()
											+ "/MySalesCloudCapture/Screenshots";
									// Always the same file name, so each image share overwrites
									// the previous screenshot.
									File myPath = new File(dirpath, "test2.jpg");

									try {
										FileOutputStream fos = new FileOutputStream(myPath);
										try {
											// JPEG at quality 100; the inner finally closes the
											// stream even if compress or flush throws, and
											// shareImage runs only after the write finished
											// without an exception.
											b.compress(CompressFormat.JPEG, 100, fos);
											fos.flush();
										} finally {
											fos.close();
										}
										shareImage();
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
				    				// The share dialog is dismissed whether or not saving the
				    				// screenshot succeeded.
				    				viewDialog.dismiss();
				    			}
				    			
				    			private void shareImage() {
				    				
	
									// Rebuilds the same fixed path that was just written and
									// passes it as a file Uri in EXTRA_STREAM with a wildcard
									// image type.
									Intent share = new Intent(Intent.ACTION_SEND);
									share.setType("image/*");
									String dirpath = Environment.getExternalStorageDirectory()
											.toString() + "/MySalesCloudCapture/Screenshots";
									File myPath = new File(dirpath, "test2.jpg");
									Uri uri = Uri.fromFile(myPath);
									share.putExtra(Intent.EXTRA_STREAM, uri);
									startActivity(Intent.createChooser(share, "Share Image"));
								}
		            	});
		            
		    			}
    				
            		});
		            
		            // Deletes the tapped product on the server: mid carries accountId and pid
		            // carries the row's record id. The result and the list reload are handled in
		            // ProductDeleteJSONAsyncTask.
		            btnProductDelete.setOnClickListener(new OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		            	
		    			String strUrl = CustomHttpClient.SALES_SERVER + "/sales/ai/product_delete.php?type=<type>"+"&"+"mid=<mid>"+"&"+"pid=<pid>";
						strUrl = strUrl.replace("<type>",typeConverter).replace("<mid>",accountId).replace("<pid>",viewProductList.get(position).getItem_rec_id());
						System.out.println("Type------"+typeConverter);
						System.out.println("Manager Id------"+accountId);
						System.out.println("Product id------"+viewProductList.get(position).getItem_rec_id());
						new ProductDeleteJSONAsyncTask().execute(strUrl);
		    			}

		    		});
			}
		});
		
		imgSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				
				// Leading and trailing spaces are trimmed before encoding, so "  red shoes " is
				// sent as "red+shoes".
				String searchData = edtSearch.getEditableText().toString().trim();
				String strUrl;
				strUrl=CustomHttpClient.SALES_SERVER + "/sales/ai/search_product.php?id=<id>&type=<type>&page=<pg>&txtname=<search>";
				// The single-argument URLEncoder.encode uses the platform default charset; page
				// always comes from pgnoVal.
				strUrl=strUrl.replace("<id>",accountId).replace("<type>",typeConverter).replace("<pg>",pgnoVal).replace("<search>",URLEncoder.encode(searchData));
				
				new JSONProductSearchAsyncTask().execute(strUrl);
			}
		});
		
		// This button works as "clear search": with an empty field it only shows a hint, otherwise
		// it empties the field and reloads the full unfiltered list.
		btnClearCache.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// length() counts raw characters, so a field holding only spaces counts as
				// non-empty and triggers a reload.
				if (edtSearch.length() <= 0) {
					Toast.makeText(getApplication(), "Enter Search Product",
							Toast.LENGTH_LONG).show();
				}else{
					
					edtSearch.clearFocus();
					edtSearch.setText("");
					String strUrl=CustomHttpClient.SALES_SERVER + "/sales/ai/product_view.php?id=<id>&type=<type>";
					strUrl=strUrl.replace("<id>",accountId).replace("<type>",typeConverter);
					new JSONAsyncTask().execute(strUrl);
				}
            }
		});
		
		
		// Opens the category filter dialog and stores its list view in listview_filter, so
		// CategoryListAsyncTask can attach the categories when the fetch finishes.
		btnimgfilter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			 viewDialog112 = new Dialog(ViewProductActivity.this);
	            viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	            viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	            LayoutInflater dialogInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	          	View dialogView112 = dialogInflater.inflate(R.layout.filter_dialog_list,null);
	            viewDialog112.setContentView(dialogView112);
	            viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
	            
	            listview_filter = (ListView) viewDialog112.findViewById(R.id.listview_filter);
	            
		    viewDialog112.show();
			
			listview_filter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position,
						long id) {
					
					viewDialog112.dismiss();
				
										
					// The filter list is built from spinData, so the position maps to the same
					// category; "All" is appended last by the category task. The check ignores
					// case, so a real category named "all" also loads the unfiltered list.
					spinCat = spinData.get(position);
					if (spinCat.equalsIgnoreCase("All")) {

						String strUrl = CustomHttpClient.SALES_SERVER + "/sales/ai/product_view.php?id=<id>&type=<type>";
						strUrl=strUrl.replace("<id>",accountId).replace("<type>",typeConverter);
						new JSONAsyncTask().execute(strUrl);
					}	
						else {
							
						String srtFilterCat=CustomHttpClient.SALES_SERVER + "/sales/ai/product_view.php?id=<id>&type=<type>&category=<cat>";
						srtFilterCat=srtFilterCat.replace("<id>",accountId).replace("<type>",typeConverter);
						// The category name is URL-encoded, so "Soft Drinks" is sent as
						// "Soft+Drinks".
						srtFilterCat=srtFilterCat.replace("<cat>",URLEncoder.encode(spinCat));
						
						new JSONAsyncTask().execute(srtFilterCat);
						}

					
					
				}

			});
			
			
			
            // The category fetch starts after the dialog is shown and its listener is set; until
            // it completes, the list shows no rows.
            String StrCategoryURL=CustomHttpClient.SALES_SERVER + "/sales/ai/category_view.php?type=<type>"+"&"+"id=<id>";
            StrCategoryURL=StrCategoryURL.replace("<id>",accountId).replace("<type>",typeConverter);
            System.out.println("Cate Url ------------------------------"+StrCategoryURL);
			new CategoryListAsyncTask().execute(StrCategoryURL);
			
			
            
    		
			}
			});
		
	}
	
	/**
	 * Returns the names in MenuImages that equal filename exactly, so the result holds at most one
	 * entry, since names in a directory are unique. The list is empty when storage is not mounted
	 * or no file matches.
	 */
	protected List<String> listValidFiles(final String filename) {
		System.out.println("img name=" + filename);
		final List<String> filelis = new ArrayList<String>();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			String extStorageDirectoryMain = Environment
					.getExternalStorageDirectory().toString();

			// Creates the parent folder before the child because mkdir makes only one level; a
			// false result for an existing folder is ignored.
			File mellatixNewFolder = new File(extStorageDirectoryMain
					+ "/MySales Cloud");
			mellatixNewFolder.mkdir();

			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString()
					+ "/MySales Cloud";
			File myNewFolder = new File(extStorageDirectory + "/MenuImages");
			myNewFolder.mkdir();

			File dir = new File(Environment.getExternalStorageDirectory()
					.toString() + "/MySales Cloud/MenuImages");

			// The filter collects matches into filelis as a side effect and always returns false,
			// so list() itself returns an empty array and its result is not used.
			dir.list(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					if (name.equals(filename)) {
						filelis.add(name);
						System.out.println("name=========" + name);
					}

					return false;
				}
			});
		}
		return filelis;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ViewProductActivity.this.finish();
				Intent inte = new Intent(ViewProductActivity.this,
						mainactivity.class);
				startActivity(inte);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Returning true marks the key as handled after the task is moved to the background.
			ViewProductActivity.this.moveTaskToBack(true);
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Loads category names into spinData and, when the filter dialog exists, shows them in its
	 * list. The progress dialog is created with the task, so the task must be constructed on the
	 * UI thread while the activity is alive.
	 */
	class CategoryListAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(
				ViewProductActivity.this);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String data = "";
			try {
				// The list is cleared before the request, so a failed fetch leaves it empty or
				// partly filled, and "All" is appended only when parsing completes.
				spinData.clear();
				System.out.println("url===" + params[0]);
				data = CustomHttpClient.executeHttpGet(params[0]);
				
				System.out.println("Line===>" + data);

				JSONObject jo = new JSONObject(data);

				JSONObject calObj;

				String response_data = jo.getString("response_data");
				int Total_Record = jo.getInt("Total_Record");

				calObj = new JSONObject(response_data);

				// Keys run from "1" to Total_Record inclusive, so Total_Record 3 reads "1", "2"
				// and "3". A missing key throws JSONException and the task returns false; with
				// zero records only "All" is added.
				for (int i = 1; i <= Total_Record; i++) {
					String cate = calObj.getString("" + i);
					System.out.println("Category ----------- "+cate);
					spinData.add(cate);
				}
				spinData.add("All");
				return true;

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}

		/**
		 * The adapter is rebuilt even after a failure, so the filter list shows whatever spinData
		 * holds at that moment.
		 */
		protected void onPostExecute(final Boolean success) {
			progressDialog.dismiss();

			adapterFilter = new LazyAdapterFilterList(
					ViewProductActivity.this,spinData,0);
			// the Update Details dialog loads categories too, without the filter list open
			if (listview_filter != null) {
				listview_filter.setAdapter(adapterFilter);
			}
			adapterFilter.notifyDataSetChanged();

			if (!success) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	
	/**
	 * Fetches the product list for the given URL and replaces the displayed list. Rows are parsed
	 * into the task's own loaded list off the UI thread and copied into viewProductList only in
	 * onPostExecute.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(
				ViewProductActivity.this);
		private LinkedList<ModelClassViewProduct> loaded = new LinkedList<ModelClassViewProduct>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String data = "";
			try {
				System.out.println("url===" + params[0]);
				data = CustomHttpClient.executeHttpGet(params[0]);
				
				System.out.println("Line===>" + data);
				
				JSONObject jo = new JSONObject(data);

				JSONObject recordsJson;

				String recordsData = jo.getString("response_data");
				int jttlrec = jo.getInt("Total_Record");
				
				recordsJson = new JSONObject(recordsData);

				for (int i = 0; i < jttlrec; i++) {

					// Record i lives under key i + 1 as a nested JSON string, so i = 0 reads "1";
					// every field is read with getString, so a missing field throws and ends the
					// parse.
					String record = recordsJson.getString(("" + (i + 1)));
					JSONObject recordJson = new JSONObject(record);

					ModelClassViewProduct pstMessage = new ModelClassViewProduct();
					
					String item_rec_id = recordJson.getString("item_rec_id");
					String item_code = recordJson.getString("item_code");
					String item_name = recordJson.getString("item_name");
					String item_category = recordJson.getString("item_category");
					String item_unit = recordJson.getString("item_unit");
					String item_unit_price = recordJson.getString("item_unit_price");
					String item_price_unit = recordJson.getString("item_price_unit");
					String item_description = recordJson.getString("item_description");
					String PhotoPath = recordJson.getString("PhotoPath");

					pstMessage.setItem_rec_id(item_rec_id);
					pstMessage.setItem_code(item_code);
					pstMessage.setItem_name(item_name);
					pstMessage.setItem_category(item_category);
					pstMessage.setItem_unit(item_unit);
					pstMessage.setItem_unit_price(item_unit_price);
					pstMessage.setItem_price_unit(item_price_unit);
					pstMessage.setItem_description(item_description);
					pstMessage.setPhotoPath(PhotoPath);
					
					// Rows parsed before any exception stay in loaded and are still published in
					// onPostExecute, together with the failure toast.
					loaded.add(pstMessage);
					

				}
				return true;

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}

		protected void onPostExecute(final Boolean success) {
			progressDialog.dismiss();
			// The shared list is always replaced, even on failure, so a failed load shows only the
			// rows parsed before the error, if any.
			viewProductList.clear();
			viewProductList.addAll(loaded);

			// A new adapter is attached on every load instead of reusing the old one.
			adapter = new LazyAdapterViewProduct(ViewProductActivity.this,viewProductList,0);
			lazyList.setAdapter(adapter);
			lazyList.setTextFilterEnabled(true);
			adapter.notifyDataSetChanged();

			if (!success) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	
	/**
	 * Same parsing and publishing as JSONAsyncTask for the search URL, with an extra "No Data
	 * Found" toast when no rows came back; a failed request shows both toasts.
	 */
	class JSONProductSearchAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(
				ViewProductActivity.this);
		private LinkedList<ModelClassViewProduct> loaded = new LinkedList<ModelClassViewProduct>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String data = "";
			try {
				System.out.println("url===" + params[0]);
				data = CustomHttpClient.executeHttpGet(params[0]);
				
				System.out.println("Line===>" + data);

				JSONObject jo = new JSONObject(data);

				JSONObject recordsJson;

				String recordsData = jo.getString("response_data");
				int jttlrec = jo.getInt("Total_Record");
				
				recordsJson = new JSONObject(recordsData);

				for (int i = 0; i < jttlrec; i++) {

					String record = recordsJson.getString(("" + (i + 1)));
					JSONObject recordJson = new JSONObject(record);

					ModelClassViewProduct pstMessage = new ModelClassViewProduct();
					
					String item_rec_id = recordJson.getString("item_rec_id");
					String item_code = recordJson.getString("item_code");
					String item_name = recordJson.getString("item_name");
					String item_category = recordJson.getString("item_category");
					String item_unit = recordJson.getString("item_unit");
					String item_unit_price = recordJson.getString("item_unit_price");
					String item_price_unit = recordJson.getString("item_price_unit");
					String item_description = recordJson.getString("item_description");
					String PhotoPath = recordJson.getString("PhotoPath");

					pstMessage.setItem_rec_id(item_rec_id);
					pstMessage.setItem_code(item_code);
					pstMessage.setItem_name(item_name);
					pstMessage.setItem_category(item_category);
					pstMessage.setItem_unit(item_unit);
					pstMessage.setItem_unit_price(item_unit_price);
					pstMessage.setItem_price_unit(item_price_unit);
					pstMessage.setItem_description(item_description);
					pstMessage.setPhotoPath(PhotoPath);
					
					loaded.add(pstMessage);
					

				}
				return true;

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}

		protected void onPostExecute(final Boolean success) {
			progressDialog.dismiss();
			viewProductList.clear();
			viewProductList.addAll(loaded);
			// The empty check runs on the replaced list, so it also fires after a failed request.
			if(viewProductList.size()<=0){
				Toast.makeText(getApplication(), "No Data Found",
						Toast.LENGTH_LONG).show();
			}
			
			adapter = new LazyAdapterViewProduct(ViewProductActivity.this,viewProductList,0);
			lazyList.setAdapter(adapter);
			lazyList.setTextFilterEnabled(true);
			adapter.notifyDataSetChanged();

			if (!success) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	
	/**
	 * Parses and publishes product rows exactly like the search task, including the "No Data
	 * Found" toast on an empty result.
	 */
	class ViewProductFilterAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(
				ViewProductActivity.this);
		private LinkedList<ModelClassViewProduct> loaded = new LinkedList<ModelClassViewProduct>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String data = "";
			try {
				System.out.println("url===" + params[0]);
				data = CustomHttpClient.executeHttpGet(params[0]);
				
				System.out.println("Line===>" + data);

				JSONObject jo = new JSONObject(data);

				JSONObject recordsJson;

				String recordsData = jo.getString("response_data");
				int jttlrec = jo.getInt("Total_Record");
				
				recordsJson = new JSONObject(recordsData);

				for (int i = 0; i < jttlrec; i++) {

					String record = recordsJson.getString(("" + (i + 1)));
					JSONObject recordJson = new JSONObject(record);

					ModelClassViewProduct pstMessage = new ModelClassViewProduct();
					
					String item_rec_id = recordJson.getString("item_rec_id");
					String item_code = recordJson.getString("item_code");
					String item_name = recordJson.getString("item_name");
					String item_category = recordJson.getString("item_category");
					String item_unit = recordJson.getString("item_unit");
					String item_unit_price = recordJson.getString("item_unit_price");
					String item_price_unit = recordJson.getString("item_price_unit");
					String item_description = recordJson.getString("item_description");
					String PhotoPath = recordJson.getString("PhotoPath");

					pstMessage.setItem_rec_id(item_rec_id);
					pstMessage.setItem_code(item_code);
					pstMessage.setItem_name(item_name);
					pstMessage.setItem_category(item_category);
					pstMessage.setItem_unit(item_unit);
					pstMessage.setItem_unit_price(item_unit_price);
					pstMessage.setItem_price_unit(item_price_unit);
					pstMessage.setItem_description(item_description);
					pstMessage.setPhotoPath(PhotoPath);
					
					loaded.add(pstMessage);
					

				}
				return true;

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}

		protected void onPostExecute(final Boolean success) {
			progressDialog.dismiss();
			viewProductList.clear();
			viewProductList.addAll(loaded);
			if(viewProductList.size()<=0){
				Toast.makeText(getApplication(), "No Data Found",
						Toast.LENGTH_LONG).show();
			}
			
			adapter = new LazyAdapterViewProduct(ViewProductActivity.this,viewProductList,0);
			lazyList.setAdapter(adapter);
			lazyList.setTextFilterEnabled(true);
			adapter.notifyDataSetChanged();

			if (!success) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	
	/**
	 * Sends the delete request and reports the result. The outcome is passed to onPostExecute
	 * through the activity fields res_code and Rmsg, not through the Boolean.
	 */
	class ProductDeleteJSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(
				ViewProductActivity.this);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String data = "";
			try {
				System.out.println("url===" + params[0]);
				res_code = 0;
				data = CustomHttpClient.executeHttpGet(params[0]);
				
				System.out.println("Line===>" + data);

				JSONObject jo = new JSONObject(data);
				// A body without "res_code" throws here and leaves res_code at 0, which
				// onPostExecute treats as a failed removal.
				res_code = jo.getInt("res_code");
				Rmsg = jo.getString("res_message");
				
				return true;

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}

		protected void onPostExecute(final Boolean success) {
			progressDialog.dismiss();
			
			super.onPostExecute(success);
			System.out.println("response ====" + success);
			// Only res_code 1 counts as removed; every other value, including the reset 0, shows
			// the failure toast.
			if (res_code == 1) {
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						ViewProductActivity.this);

				// Setting Dialog Title
				alertDialog.setTitle("Product Remove");
				alertDialog.setMessage("" + Rmsg);
				// Not cancelable, so the only way out is OK, which always runs the reload below.
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								Toast.makeText(getApplicationContext(),
										"Successfully Removed...",
										Toast.LENGTH_LONG).show();
								
								String strUrl=CustomHttpClient.SALES_SERVER + "/sales/ai/product_view.php?id=<id>&type=<type>";
								strUrl=strUrl.replace("<id>",accountId).replace("<type>",typeConverter);
								
								// The list is emptied and the adapter notified before the reload,
								// so stale rows, including the removed product, disappear while
								// the new list loads.
								viewProductList.clear();
								adapter.notifyDataSetChanged();
								new JSONAsyncTask().execute(strUrl);
								// Closes whatever viewDialog112 references at this point: the
								// detail dialog if no other dialog was opened after it.
								viewDialog112.dismiss();
								dialog.dismiss();
							}
						});
				alertDialog.show();
			} else {
					Toast.makeText(getApplicationContext(),
					 "Failed to remove Product...", Toast.LENGTH_LONG)
					 .show();
			}
			// This is checked separately from res_code, so a failed request shows both the
			// removal-failed toast and this one.
			if (!success) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
