/*
 * Builds a list of the device's contacts that belong to the com.whatsapp account and shows them a
 * few rows at a time. refreshList drives the work. It starts ScanTask, which reads image files
 * from the profile-photos folder on external storage in the background. It then queries the
 * contacts, fills StalkerUtils.appList with a shuffled copy and sets the adapter. Matching file
 * names to contact names replaces a contact's photo with a file path; this runs once at once and
 * again after the scan. onCreateView must run before refreshList, since refreshList needs
 * listView.
 */
package com.velrovio.profile.stalkers;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.natasa.progressviews.CircleSegmentBar;
import com.natasa.progressviews.utils.ProgressStartPoint;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WhatsAppTabFragment extends android.support.v4.app.Fragment {

	String whatsAppPath;
	ArrayList<ProfileData> contacts;
	/**
	 * Written once by the scan thread as a finished list and read on the UI thread; volatile makes
	 * the handed-over list visible there.
	 */
	volatile ArrayList<MediaFile> fileList;		
	/**
	 * Keeps one file for each distinct last-modified time, newest first.
	 */
	ArrayList<MediaFile> uniqueFiles;			
	ListView listView;
    WhatsAppAdapter adapter;
    /**
     * Permutation of contact indices used to fill StalkerUtils.appList in shuffled order.
     */
    List<Integer> shuffledIndices;
    Dialog progressDialog;
    /**
     * Keys are modified times as strings; they let scanDirectory drop files that share a time.
     */
    HashMap<String, String> seenTimes;
    /**
     * Caps the rows shown; starts at 5 and grows by 5 with each load-more tap.
     */
    public int visibleCount = 5;
    TextView loadMoreView;
    PagerTabsActivity tabsActivity;	   	
    /**
     * Fallback photo URI for contacts without a photo; the adapter recognises it by the text
     * user_image.
     */
    String defaultImagePath = "drawable/user_image";
    TextView nameView, numberView;
    PreferenceStore purchaseManager;
    
    public void matchFilesToContacts() {
		// Does nothing until both lists have entries. Each contact keeps the path of the last file
		// in list order whose name contains the contact name, compared case-sensitively. The list
		// is newest first, so if two files contain Ann, Ann gets the older file's path.
		if((contacts != null) && (contacts.size() > 0) && (fileList != null) && (fileList.size() > 0)) {			
			for(int i = 0; i < contacts.size(); i ++) {
				for(int j = 0; j < fileList.size(); j ++) {				
					if(fileList.get(j).getName().contains(contacts.get(i).getName())) {
						contacts.get(i).setPhotoUri(Uri.parse(fileList.get(j).getPath()));
					}
				}
			}			
		}
	}
    
    public void loadWhatsAppContacts() {
    	contacts = new ArrayList<ProfileData>();
    	ContentResolver cr = getActivity().getContentResolver();
    	// Returns one row for each phone entry under the com.whatsapp account type, so a contact
    	// with two numbers becomes two ProfileData objects.
    	Cursor cur = cr.query(Phone.CONTENT_URI, null, "account_type= ?",
                new String[]{"com.whatsapp"}, null);
    	
    	while (cur.moveToNext()) {
    		String name = cur.getString(cur.getColumnIndex(Phone.DISPLAY_NAME));
    		String phone = cur.getString(cur.getColumnIndex(Phone.NUMBER));
    		ProfileData profileData = new ProfileData();
    		    		    		
    		// The thumbnail's file path goes into the nickname field. The full photo URI goes into
    		// photoUri below, or defaultImagePath if the contact has none.
    		if(cur.getString(cur.getColumnIndex(Phone.PHOTO_THUMBNAIL_URI)) != null) {
    			Uri uri = Uri.parse(cur.getString(cur.getColumnIndex(Phone.PHOTO_THUMBNAIL_URI)));
				File file = new File(uri.getPath());
				System.out.println("url " + file.getAbsolutePath());				
				profileData.setNickname(file.getAbsolutePath());
			}
    		
    		profileData.setName(name);
    		// The description field holds the phone number.
    		profileData.setDescription(phone);
    		if(cur.getString(cur.getColumnIndex(Phone.PHOTO_URI)) != null) {
    			profileData.setPhotoUri(Uri.parse(cur.getString(cur.getColumnIndex(Phone.PHOTO_URI))));
    		} else
    			profileData.setPhotoUri(Uri.parse(defaultImagePath));
    		contacts.add(profileData);
    		System.out.println(".................." + phone);
    	}
    	cur.close();
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_whatsapp, null);
		// Folder scanned for profile photos; ScanTask reads it on its background thread.
		whatsAppPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Profile Photos";
		
		// Starts empty, so load-more taps before refreshList only show the message.
		contacts = new ArrayList<ProfileData>();			
		tabsActivity = (PagerTabsActivity) this.getActivity();		
		loadMoreView = (TextView) rootView.findViewById(R.id.text_load_more);
		loadMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {								
				// Example with 12 contacts: visibleCount goes 5, 10, 15. The next tap finds 12 not
				// greater than 15, shows the message and clamps it to 12. Later taps find 12 equal
				// to 12 and do nothing.
				if(contacts.size() > 0) {
					if(contacts.size() > visibleCount) {
						visibleCount += 5;
						// A new adapter is set so that the list is bound again with the new count.
						adapter = new WhatsAppAdapter(getActivity());
						listView.setAdapter(adapter);
					} else if(visibleCount != contacts.size()) {
						StalkerUtils.showMessage(getActivity(), "No more users available");
						visibleCount = contacts.size();
						adapter = new WhatsAppAdapter(getActivity());
						listView.setAdapter(adapter);
					}						
				} else							
					StalkerUtils.showMessage(getActivity(), "No more users available");
			}
		});
		purchaseManager = new PreferenceStore(getActivity());
		listView = (ListView) rootView.findViewById(R.id.list);
		return rootView;
	}
	public void refreshList() {
		// New collections on each call, so a second refresh does not keep files from the first.
		uniqueFiles = new ArrayList<MediaFile>();							
		seenTimes = new HashMap<String, String>();																																		
		// The dialog must exist before execute, because onPreExecute shows it on the calling
		// thread before execute returns.
		progressDialog = createProgressDialog();
		// execute() returns at once and fileList is filled on a background thread.
		// matchFilesToContacts below sees fileList as it stands when that line is reached, and
		// ScanTask matches again once the scan has finished.
		new ScanTask().execute();					
		loadWhatsAppContacts();
        shuffledIndices = StalkerUtils.shuffledRange(0, contacts.size() - 1);
    	// One placeholder per contact, filled below.
    	StalkerUtils.appList.clear();
    	for (int i = 0; i < contacts.size(); i ++) {
    		ProfileData profile = new ProfileData();	    		
    		profile.setDescription("");
    		profile.setName("");
    		profile.setPhotoUri(null);
    		StalkerUtils.appList.add(profile);
    	}
    	// Matching runs before the copy so appList gets any photos matched so far; photos matched
    	// later by ScanTask reach contacts but not appList.
    	matchFilesToContacts();
    	for (int i = 0; i < contacts.size(); i ++) {
    		// Entry i takes the name, number and photo of contact shuffledIndices.get(i).
    		StalkerUtils.appList.get(i).setName(contacts.get(shuffledIndices.get(i)).getName());
    		StalkerUtils.appList.get(i).setDescription(contacts.get(shuffledIndices.get(i)).getDescription());
    		StalkerUtils.appList.get(i).setPhotoUri(contacts.get(shuffledIndices.get(i)).getPhotoUri());
    	}
    	if (contacts.size() > 0) {
    		Log.e("size", "size " + contacts.size());
    		// The adapter reads contacts, not appList.
    		adapter = new WhatsAppAdapter(getActivity());
        	listView.setAdapter(adapter);
    	} else
        	StalkerUtils.showMessage(getActivity(), "No users available");			
	}
	public Dialog createProgressDialog() {
    	Dialog progress = new Dialog(getActivity());
    	progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		progress.requestWindowFeature(Window.FEATURE_NO_TITLE); 	
		progress.setContentView(R.layout.progress_facebook);
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
		CircleSegmentBar circleSegmentBar = (CircleSegmentBar) progress.findViewById(R.id.segment_bar);
		circleSegmentBar.setCircleViewPadding(2);
        circleSegmentBar.setWidth(250);
        circleSegmentBar.setWidthProgressBackground(25);
        circleSegmentBar.setWidthProgressBarLine(25);
        circleSegmentBar.setStartPositionInDegrees(ProgressStartPoint.BOTTOM);
        circleSegmentBar.setProgressIndeterminateAnimation(2000);
        return progress;
    }	
	@Override
	public void onDestroy() {	
		super.onDestroy();
	}
	
	public void scanDirectory(String filesPath) {
        Log.e("path", "path " + filesPath);
        // listFiles returns null when the folder is missing or unreadable; the null check below
        // covers that case.
        File[] fList = new File(filesPath).listFiles(new FileFilter() {
        private final List<String> IMAGE_EXTENSIONS = Arrays.asList(
        "jpeg", "jpg", "png", "bmp", "gif");

        @Override
        public boolean accept(File pathname) {
            String path = pathname.getPath();
            // The extension is the text after the last dot, compared case-sensitively, so
            // photo.JPG is skipped; a path with no dot is compared whole and fails.
            String ext = path.substring(path.lastIndexOf(".") + 1);
            if (IMAGE_EXTENSIONS.contains(ext)) {
            return true;
            }
            return false;
        }
        });

        // Filled apart and handed over whole at the end, so the UI thread's matching never reads
        // a list that this thread is still filling or sorting.
        ArrayList<MediaFile> fileList = new ArrayList<MediaFile>();

        if(fList != null && fList.length > 0) {
        for (File file : fList) {
        MediaFile mediaFile = new MediaFile();
        mediaFile.setName(file.getName());
        mediaFile.setPath(file.getAbsolutePath());
        mediaFile.setLastModified(Long.valueOf(file.lastModified()));
        // Size in whole kilobytes, rounded down: 1500 bytes gives 1.
        mediaFile.setSizeKb(file.length()/1024);
        fileList.add(mediaFile);
        }
        }
        // Sorting ascending by modified time and then reversing gives newest first.
        Collections.sort(fileList, new ModifiedTimeComparator());   
        Collections.reverse(fileList);
        
        for(int i = 0; i < fileList.size(); i ++) {
    		// Keeps the first file for each distinct modified time, in newest-first order.
    		if(!seenTimes.containsKey(fileList.get(i).getLastModified().toString())) {
    			seenTimes.put(fileList.get(i).getLastModified().toString(), fileList.get(i).getLastModified().toString());
    			MediaFile file = fileList.get(i);
    			uniqueFiles.add(file);				
    		}
    	}	
    	
		
        for(int i = 0; i< fileList.size(); i++) {
        	Log.e("name", "name" + fileList.get(i).getName());
        }
        Log.e("name", "-----------------");
        for(int i = 0; i< uniqueFiles.size(); i++) {
        	Log.e("name", "name" + uniqueFiles.get(i).getName());
        }
        this.fileList = fileList;
    }
	
	public class ScanTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {				
			scanDirectory(whatsAppPath);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after the scan. It closes the dialog, matches photos again
			// against the full file list, and redraws the rows without replacing the adapter.
			progressDialog.dismiss();
			matchFilesToContacts();
			listView.invalidateViews();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		};
	}
	@SuppressLint("InflateParams")
	public class WhatsAppAdapter extends BaseAdapter {	
		private Context context;		
		public WhatsAppAdapter(Context context) {
		    this.context = context;
		}				
		public ProfileData getContact(int contactIndex) {
			return contacts.get(contactIndex);
		}
		@Override
	      public int getCount() {
	       // Shows at most visibleCount rows: 12 contacts with visibleCount 10 gives 10 rows.
	       return contacts.size() > visibleCount ? visibleCount : contacts.size();
	    }
		@Override
	    public Object getItem(int position) {
	        return getContact(position);
	    }
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView profilePic;
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    if(convertView==null) {		      
		      convertView = inflater.inflate(R.layout.tab1_row, null);		      		      		      
		    }
		    profilePic = (ImageView)convertView.findViewById(R.id.img1);
		    // nameView and numberView are fragment fields, so after binding they hold the views of
		    // the row bound last.
		    nameView = (TextView)convertView.findViewById(R.id.txtname);   	
            numberView = (TextView)convertView.findViewById(R.id.number);
            // Row numbers shown start at 1.
            numberView.setText(String.valueOf(position + 1));
		    if(position >= 5) {
		    	nameView.setText(contacts.get(position).getName());		    	
		    	// The fallback URI is recognised by its text. Any other URI, including a matched
		    	// file path, is loaded with setImageURI.
		    	if(contacts.get(position).getPhotoUri().toString().contains("user_image")) {
		    		profilePic.setImageResource(R.drawable.user_image);
		    	} else
		    		profilePic.setImageURI(contacts.get(position).getPhotoUri());
		    } else {
		    	nameView.setText(contacts.get(position).getName());		    	
		    	if(contacts.get(position).getPhotoUri().toString().contains("user_image")) {
		    		profilePic.setImageResource(R.drawable.user_image);
		    	} else
		    		profilePic.setImageURI(contacts.get(position).getPhotoUri());
		    }
		    return convertView;
		}
	}
}
