/*
 * Browses the Dropbox folder tree so the user can pick a folder, create new folders and hand the
 * chosen path back to MainActivity. Each folder level is its own instance of this activity,
 * started through createIntent with the folder path and a "source" code that travels down the
 * chain unchanged. onClientReady lists the current folder in a background task, drops files from
 * the result and fills the RecyclerView adapter. It is also rerun after a folder is created, so
 * the new folder shows up. The back button uses the source code to choose which screen to return
 * to.
 */
package com.obdero.manojprabahar.mangata;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cloud.storage.DropboxClientHolder;
import com.cloud.storage.PicassoHolder;
import com.cloud.storage.PreferenceStore;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.obdero.manojprabahar.mangata.free.R;

import java.util.List;

public class DB_FilesActivity extends BaseDropboxActivity {

    private static final String TAG = DB_FilesActivity.class.getName();
    /**
     * Intent extra key for the folder path; createIntent writes it and onCreate reads it.
     */
    private static final String EXTRA_PATH = "FilesActivity_Path";

    /**
     * Created in onCreate and refilled by every successful listing in onClientReady.
     */
    private FileListAdapter fileAdapter;

    private FileMetadata selectedFile;
    /**
     * Path of the folder this instance shows; the empty string stands for the Dropbox root.
     */
    private String folderPath;

    /**
     * Builds the intent for one folder level; source is copied so every nested level returns to
     * the same screen.
     */
    public static Intent createIntent(Context context, String path,String source) {
        Intent filesIntent = new Intent(context, DB_FilesActivity.class);
        filesIntent.putExtra(EXTRA_PATH, path);
        filesIntent.putExtra("source",source);
        return filesIntent;
    }
    /**
     * This default is overwritten in onCreate by the intent's "source" extra.
     */
    String source="nodata";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String path = getIntent().getStringExtra(EXTRA_PATH);
        // A missing path falls back to the empty string, which lists the root.
        folderPath = (path == null) ? "" : path;
        source=getIntent().getStringExtra("source");
        setContentView(R.layout.activity_files);
        backButton=(ImageView)findViewById(R.id.dbtbgoback);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is cleared synchronously with commit before the new path is written, so
                // only access-path remains; reading it back right after apply sees the new value
                // because apply updates the in-memory copy at once.
                SharedPreferences db_path=getSharedPreferences("dropbox-path",MODE_PRIVATE);
                db_path.edit().clear().commit();
                db_path.edit().putString("access-path",folderPath).apply();
                String valuepath=db_path.getString("access-path",null);
                PreferenceStore.setImageSelection(getApplicationContext(),3);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // MainActivity receives the chosen folder path under the AlexPath extra.
                    intent.putExtra("AlexPath",valuepath);
                    startActivity(intent);

            }
        });
        FloatingActionButton folderCreateButton= (FloatingActionButton)findViewById(R.id.fab1);
        folderCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DB_FilesActivity.this);

                final EditText input = new EditText(getApplicationContext());
                input.setTextColor(Color.parseColor("#292B3C"));
                input.setPadding(100, 0, 0, 0);
                input.setBackgroundColor(Color.parseColor("#ffffff"));
                input.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                input.setTextColor(Color.parseColor("#292B3C"));
                builder.setTitle("Enter New Folder Name");
                builder.setView(input);
                builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Names made only of whitespace are rejected with a toast and no task
                        // runs; otherwise the untrimmed text is used as the folder name.
                        newFolderName= input.getText().toString();
                        if(newFolderName.trim().equals("")){
                            Toast.makeText(DB_FilesActivity.this, "Please enter a valid name", Toast.LENGTH_LONG).show();
                        }
                        else {
                            // The task creates the folder inside folderPath; on success the
                            // current folder is listed again through onClientReady so the new
                            // entry appears.
                            CreateFolderTask createFolderTask = new CreateFolderTask(DB_FilesActivity.this,
                                    DropboxClientHolder.getClient(), new CreateFolderTask.CreateFolderCallback() {
                                @Override
                                public void onFolderCreated(FolderMetadata metadata) {
                                    onClientReady();
                                }

                                @Override
                                public void onError(Exception e) {
                                    Toast.makeText(DB_FilesActivity.this, "An error has occurred", Toast.LENGTH_SHORT).show();

                                }
                            });
                         createFolderTask.execute(newFolderName, folderPath);
                        }
                    }

                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();

            }
        });




        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Source "0" returns to MainActivity, and "1" to "4" reopen NotesActivity on pages
                // "0" to "3", one lower than the code; any other value starts nothing and this
                // screen stays open.
                if(source.equals("0")){
                    startActivity(new Intent(DB_FilesActivity.this,MainActivity.class));
                    finish();
                }

                else if(source.equals("1")){
                    Intent intent=new Intent(DB_FilesActivity.this,NotesActivity.class);
                    intent.putExtra("viewpagerselect","0");
                    startActivity(intent);

                    finish();
                }else if(source.equals("2")){

                    Intent intent=new Intent(DB_FilesActivity.this,NotesActivity.class);
                    intent.putExtra("viewpagerselect","1");
                    startActivity(intent);

                    finish();

                }else if(source.equals("3")){

                    Intent intent=new Intent(DB_FilesActivity.this,NotesActivity.class);
                    intent.putExtra("viewpagerselect","2");
                    startActivity(intent);

                    finish();

                }else if(source.equals("4")){
                    Intent intent=new Intent(DB_FilesActivity.this,NotesActivity.class);
                    intent.putExtra("viewpagerselect","3");
                    startActivity(intent);

                    finish();
                }

            }
        });
        RecyclerView filesRecyclerView = (RecyclerView) findViewById(R.id.files_list);
        fileAdapter = new FileListAdapter(PicassoHolder.getPicasso(), new FileListAdapter.FileListListener() {
            @Override
            public void onFolderClicked(FolderMetadata metadata) {

                // Opening a subfolder stacks a new instance of this activity for its lower-case
                // path and passes source along unchanged.
                startActivity(DB_FilesActivity.createIntent(DB_FilesActivity.this, metadata.getPathLower(),source));
            }

            @Override
            public void onFileClicked(FileMetadata metadata) {

                selectedFile = metadata;
            }
        });

        filesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        filesRecyclerView.setAdapter(fileAdapter);

        selectedFile = null;
    }
    ImageView backButton;

    /**
     * Set from the create-folder dialog and read only inside its positive button handler.
     */
    String  newFolderName;
    @Override
    protected void onClientReady() {
        // The spinner cannot be cancelled by the user; each callback dismisses it, so it stays up
        // until the listing succeeds or fails.
        final ProgressDialog progressDialog = new ProgressDialog(DB_FilesActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
        progressDialog.show();
        DropboxListFolderTask listFolderTask = new DropboxListFolderTask(DropboxClientHolder.getClient(),

                new DropboxListFolderTask.ListFolderCallback() {
                    @Override
                    public void onSuccess(ListFolderResult result) {
                        progressDialog.dismiss();
                        List<Metadata>entries=result.getEntries();
                        // Only folders are listed, files are dropped
                        for (int i=0;i<entries.size();i++){
                            if(entries.get(i) instanceof FolderMetadata){
                                Log.d("Its a folder","folder");
                            }
                            else if (entries.get(i) instanceof FileMetadata){
                                entries.remove(i);
                                i--;
                            }
                        }
                        // replaceItems swaps the adapter contents for the filtered list.
                        fileAdapter.replaceItems(entries);

                    }

                    @Override
                    public void onError(Exception e) {
                        progressDialog.dismiss();
                        Log.e(TAG, "Failed to list folder.", e);
                        Toast.makeText(DB_FilesActivity.this, "An error has occurred", Toast.LENGTH_SHORT).show();
                    }
                });
        // Lists the folder this instance was opened for.
        listFolderTask.execute(folderPath);
    }
}
