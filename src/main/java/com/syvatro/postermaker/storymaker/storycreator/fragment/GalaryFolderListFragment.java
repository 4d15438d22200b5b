/*
 * Finds the folders under the external storage that directly hold jpg, jpeg or png files, using
 * GalleryFragment.isImage. A background AsyncTask walks the tree and fills two parallel lists, the
 * folders and their image counts. The lists go to a list adapter on the main thread once the walk
 * ends. Tapping a row passes the folder's absolute path to a new GalleryFragment, which replaces
 * this one on the back stack. The activity given to the constructor is used to inflate the rows.
 */
package com.syvatro.postermaker.storymaker.storycreator.fragment;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.activity.SelectImagesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the folders of the external storage that hold images; a tap opens that folder's images
 * in a GalleryFragment on the back stack.
 */
public class GalaryFolderListFragment extends Fragment {

    private SelectImagesActivity activity;
    private ListView lvFolderList;

    public GalaryFolderListFragment(SelectImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_galary_folder_list, container, false);
        lvFolderList = (ListView) view.findViewById(R.id.lvFolderList);
        lvFolderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // FolderAdapter.getItem returns the File at that position, so the cast holds.
                File folder = (File) parent.getAdapter().getItem(position);
                GalleryFragment galleryFragment = new GalleryFragment();
                Bundle bundle = new Bundle();
                // GalleryFragment reads the path back under the same key.
                bundle.putString(GalleryFragment.FOLDER_PATH, folder.getAbsolutePath());
                galleryFragment.setArguments(bundle);
                // replace, not add: the folder list must stop being visible so that back in
                // SelectImagesActivity pops the gallery instead of closing the screen.
                getFragmentManager().beginTransaction().replace(R.id.fragHolder, galleryFragment)
                        .addToBackStack(null).commit();
            }
        });
        // The whole storage is walked, so it is done off the main thread.
        new LoadFoldersTask().execute(Environment.getExternalStorageDirectory());
        return view;
    }

    private class LoadFoldersTask extends AsyncTask<File, Void, Void> {

        /**
         * Parallel lists: index i of imageCounts is the image count of folder i. They are filled
         * only in doInBackground and read in onPostExecute, which runs after it.
         */
        ArrayList<File> folders = new ArrayList<>();
        ArrayList<Integer> imageCounts = new ArrayList<>();

        @Override
        protected Void doInBackground(File... dirs) {
            findImageFolders(dirs[0]);
            return null;
        }

        // A folder is listed before its subfolders, each level in name order.
        private void findImageFolders(File dir) {
            // listFiles returns null for an unreadable path or one that is not a directory. That
            // folder and everything below it is then skipped.
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            // File sorts by its path, which gives name order within one directory.
            Arrays.sort(files);
            int count = 0;
            for (File file : files) {
                // Only direct files are counted. A folder whose images all sit in subfolders is
                // not listed itself, but those subfolders are.
                if (file.isFile() && GalleryFragment.isImage(file)) {
                    count++;
                }
            }
            if (count > 0) {
                folders.add(dir);
                imageCounts.add(count);
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    findImageFolders(file);
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the walk, so the list stays empty until the whole
            // storage has been searched.
            lvFolderList.setAdapter(new FolderAdapter(folders, imageCounts));
        }
    }

    private class FolderAdapter extends BaseAdapter {

        private ArrayList<File> folders;
        private ArrayList<Integer> imageCounts;

        FolderAdapter(ArrayList<File> folders, ArrayList<Integer> imageCounts) {
            this.folders = folders;
            this.imageCounts = imageCounts;
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_folder, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tvFolderName)).setText(folders.get(position).getName());
            ((TextView) convertView.findViewById(R.id.tvFolderCount)).setText(imageCounts.get(position) + " images");
            return convertView;
        }
    }
}
