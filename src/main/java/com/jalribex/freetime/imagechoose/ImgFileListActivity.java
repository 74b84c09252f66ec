/*
 * Lists the folders under three storage roots that hold pictures, then shows one folder's pictures
 * as a grid in which each tap toggles a check mark. initWidget scans the roots once into the
 * folders map and copies its keys into folderPaths for the list. The list and the grid switch by
 * visibility, and back from the grid returns to the list. Chosen paths collect in one list across
 * all folders, and the submit button returns them as the result.
 */
package com.jalribex.freetime.imagechoose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Picks pictures from the device: first the folders that hold pictures (camera, Pictures and the
 * app's own "freetime" folder), then the pictures of one folder, several at a time. The result
 * carries the chosen paths as the string list "files".
 */
public class ImgFileListActivity extends BaseActivity {

    /** Folders holding pictures, by path, with their pictures in name order. */
    private final Map<String, List<String>> folders = new TreeMap<>();
    /**
     * Folder keys in sorted order, indexed by list position; filled once after the scan.
     */
    private final List<String> folderPaths = new ArrayList<>();
    /**
     * Pictures of the open folder, indexed by grid position; refilled by showFolder.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Paths in the order they were picked; kept across folders and put into the result as they
     * stand.
     */
    private final ArrayList<String> chosen = new ArrayList<>();
    private ListView lvFolders;
    private GridView gvImages;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_img_file_list);
        setTitle("选择图片");
        lvFolders = (ListView) findViewById(R.id.lv_list);
        gvImages = (GridView) findViewById(R.id.gv_image);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        File storage = Environment.getExternalStorageDirectory();
        // For a root that is missing or can't be listed, listFiles returns null and scan skips it.
        for (File root : new File[]{
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                new File(storage, "freetime")}) {
            scan(root);
        }
        // A TreeMap returns its keys sorted, so the folders are listed in path order.
        folderPaths.addAll(folders.keySet());
        lvFolders.setAdapter(new FolderAdapter());
        lvFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(folderPaths.get(position));
            }
        });
        gvImages.setAdapter(new ImageAdapter());
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = shown.get(position);
                // remove returns false when the path was not chosen, so one tap adds it and the
                // next tap removes it.
                if (!chosen.remove(path)) {
                    chosen.add(path);
                }
                ((BaseAdapter) gvImages.getAdapter()).notifyDataSetChanged();
            }
        });
        // The screen opens on the folder list.
        gvImages.setVisibility(View.GONE);
    }

    /** Adds every folder under dir (dir too) that holds .jpg, .jpeg or .png files. */
    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Sorting here puts each folder's pictures in name order.
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f);
            } else if (isPicture(f.getName())) {
                // A folder gets an entry only when its first picture is found, so every list is
                // non-empty and the folder adapter's get(0) always has a thumbnail.
                List<String> list = folders.get(dir.getAbsolutePath());
                if (list == null) {
                    list = new ArrayList<>();
                    folders.put(dir.getAbsolutePath(), list);
                }
                list.add(f.getAbsolutePath());
            }
        }
    }

    private static boolean isPicture(String name) {
        // Lower-casing first means names such as "IMG.JPG" also count.
        String n = name.toLowerCase();
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png");
    }

    private void showFolder(String path) {
        shown.clear();
        // The path comes from folderPaths, so it is always a key of folders.
        shown.addAll(folders.get(path));
        setTitle(new File(path).getName());
        lvFolders.setVisibility(View.GONE);
        gvImages.setVisibility(View.VISIBLE);
        ((BaseAdapter) gvImages.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            Bundle bundle = new Bundle();
            // The list is empty when nothing was picked.
            bundle.putStringArrayList("files", chosen);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // From a folder's pictures, back returns to the folders; the choice is kept.
        if (gvImages.getVisibility() == View.VISIBLE) {
            gvImages.setVisibility(View.GONE);
            lvFolders.setVisibility(View.VISIBLE);
            setTitle("选择图片");
        } else {
            super.onBackPressed();
        }
    }

    /** A folder's name and how many pictures it holds. */
    private class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return folderPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return folderPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ImgFileListActivity.this).inflate(R.layout.item_img_folder, parent, false);
            }
            String path = folderPaths.get(position);
            List<String> pictures = folders.get(path);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(new File(path).getName());
            ((TextView) convertView.findViewById(R.id.tv_num)).setText(String.valueOf(pictures.size()));
            // The first picture in name order serves as the folder's thumbnail.
            Glide.with(ImgFileListActivity.this).load(new File(pictures.get(0)))
                    .into((ImageView) convertView.findViewById(R.id.iv_image));
            return convertView;
        }
    }

    /** The pictures of the open folder, each with its check mark. */
    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ImgFileListActivity.this).inflate(R.layout.item_img_file, parent, false);
            }
            String path = shown.get(position);
            Glide.with(ImgFileListActivity.this).load(new File(path)).into((ImageView) convertView.findViewById(R.id.iv_image));
            ((CheckBox) convertView.findViewById(R.id.cb_check)).setChecked(chosen.contains(path));
            return convertView;
        }
    }
}
