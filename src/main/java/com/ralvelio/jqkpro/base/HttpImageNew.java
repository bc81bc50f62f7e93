/*
 * Downloads pictures over HTTP, caches each as a file, and shows it in a scene2d Image. Each
 * public method maps its input to a relative cache path and looks for that file in external
 * storage, then in local storage. If the file is found, it posts a runnable that builds a Texture
 * from it. Otherwise it sends a GET request whose listener saves a 2xx body to external storage
 * when available, else local, and then posts the same texture step. requestAvata also keeps its
 * image and player in fields that its runnables read later.
 */
package com.ralvelio.jqkpro.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpImageNew {

    /**
     * Set by requestAvata and read by its runnables when they run, not when they are posted. A
     * second requestAvata on the same instance before the first finishes therefore sends the first
     * result to the second call's image.
     */
    private  Image image;
    /**
     * Player whose avatar requestAvata is loading. When null, the runnables set the drawable
     * without checking or changing isUpdate_Avatar.
     */
    private ABSUser player;

    /**
     * Shows the large Graph profile picture for id in image. The cache key matches what linkImage
     * gives a Graph avatar URL, so a file saved here is reused by requestAvata and the other way
     * round. For id 12345 the file is the avatar prefix followed by facebook12345.jpg. A non-2xx
     * status, a failure or a cancellation leaves image unchanged.
     */
    public void requestUserpicFaceBook(String id,final Image image){
        final String path = "vuabai88/avatar/facebook" + fileNamePart(id) + ".jpg";
        FileHandle file;
        // External storage is checked before local, matching the write side, which prefers
        // external storage when it is available.
        if(Gdx.files.external(path).exists() ){
            file=Gdx.files.external(path);
        }else if(Gdx.files.local(path).exists()){
            file=Gdx.files.local(path);
        }else{
            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            httpRequest.setUrl("https://graph.facebook.com/"+ id+"/picture?type=large");
            Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    // Only 2xx bodies are saved. Any other status is dropped with no file and no
                    // drawable change.
                    if (httpResponse.getStatus().getStatusCode() >= 200 && httpResponse.getStatus().getStatusCode() < 300) {
                        InputStream is = httpResponse.getResultAsStream();
                        FileHandle file = null;
                        BufferedOutputStream bos = null;
                        try {
                            if (Gdx.files.isExternalStorageAvailable()) {
                                file = Gdx.files.external(path);
                            } else {
                                file = Gdx.files.local(path);
                            }
                            // write(false) truncates an existing file, so an old copy at this path
                            // is replaced rather than appended to.
                            bos = new BufferedOutputStream(file.write(false));
                            BufferedInputStream bis = new BufferedInputStream(is);
                            byte buffer[] = new byte[1024 * 16];
                            int len;
                            // read returns -1 at the end of the stream, which ends the loop. Each
                            // pass copies up to 16384 bytes, the 1024 * 16 buffer.
                            while((len = bis.read(buffer)) > 0) {
                                bos.write(buffer, 0, len);
                            }
                            // Both streams are closed before the texture step is posted, so the
                            // file is complete on disk when the render thread opens it.
                            bos.flush();
                            bos.close();
                            bis.close();
                            final FileHandle handle = file;
                            // The listener runs off the render thread, and a Texture needs the GL
                            // context, so it is built in a runnable posted to that thread.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // If the file is missing, the update is skipped and image
                                    // keeps its current drawable.
                                    if (handle.exists()) {
                                        try {
                                            final Texture texture = new Texture(handle);
                                            texture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
                                            image.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A download cut short leaves no file behind, so the next request
                            // fetches the picture again.
                            StreamUtils.closeQuietly(bos);
                            if (file != null) {
                                file.delete();
                            }
                        } finally {
                            // The response stream is closed whether the copy succeeded or failed;
                            // an IOException from close is ignored.
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    }
                }

                @Override
                public void failed(Throwable throwable) {
                    throwable.printStackTrace();
                }

                @Override
                public void cancelled() {

                }
            });
            // Returning here skips the cached-file branch, so the picture appears later from the
            // listener, or not at all.
            return;
        }
        try{
            final FileHandle f=file;
            // Even for a cached file, the texture is created on the render thread, as in the
            // download branch.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Texture texture = new Texture(f);
                    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    image.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads a user avatar from url into image, cached under linkImage(url, idGoogle). Setting
     * player.isUpdate_Avatar to false first lets the first runnable that runs afterwards, cached
     * or downloaded, apply its texture and set the flag back to true. A runnable that finds the
     * flag already true disposes its texture instead. With player null, every texture is applied.
     */
    public void requestAvata(final ABSUser player , final String url , final Image image , final String idGoogle){
        this.image=image;
        this.player=player;
        String path = linkImage(url, idGoogle);

        if (this.player != null) {
            this.player.isUpdate_Avatar = false;
        }

        FileHandle file;
        // path is where the cached copy lives, first looked for in external, then in local
        // storage.
        if (Gdx.files.external(path).exists()) {
            file = Gdx.files.external(path);
        } else if (Gdx.files.local(path).exists()) {
            file = Gdx.files.local(path);
        } else {
            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            httpRequest.setUrl(url);
            Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if (httpResponse.getStatus().getStatusCode() >= 200 && httpResponse.getStatus().getStatusCode() < 300) {
                        InputStream is = httpResponse.getResultAsStream();
                        FileHandle file = null;
                        BufferedOutputStream bos = null;
                        try {
                            // Yields the same path as the outer lookup, since linkImage depends
                            // only on url and idGoogle.
                            String paths = linkImage(url, idGoogle);
                            if (Gdx.files.isExternalStorageAvailable()) {
                                file = Gdx.files.external(paths);
                            } else {
                                file = Gdx.files.local(paths);
                            }
                            bos = new BufferedOutputStream(file.write(false));
                            BufferedInputStream bis = new BufferedInputStream(is);
                            byte buffer[] = new byte[1024 * 16];
                            int len;
                            while ((len = bis.read(buffer)) > 0) {
                                bos.write(buffer, 0, len);
                            }
                            bos.flush();
                            bos.close();
                            bis.close();


                            final FileHandle handle = file;

                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (handle.exists()) {
                                        try {
                                            final Texture texture = new Texture(handle);
                                            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                                            // Reads the fields at run time. If the flag is already
                                            // true, an avatar has been applied since the reset,
                                            // and this texture is disposed to release its GPU
                                            // memory.
                                            if(HttpImageNew.this.player!=null) {
                                                if (HttpImageNew.this.player.isUpdate_Avatar) {
                                                    texture.dispose();
                                                    return;
                                                }
                                                HttpImageNew.this.image.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
                                                HttpImageNew.this.player.isUpdate_Avatar = true;
                                                return;
                                            }
                                            HttpImageNew.this.image.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A download cut short leaves no file behind, so the next request
                            // fetches the picture again.
                            StreamUtils.closeQuietly(bos);
                            if (file != null) {
                                file.delete();
                            }
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException e) {
                            }
                            // Runs in finally, so the flag becomes true after every 2xx response,
                            // even when saving the body failed. Non-2xx responses and failures
                            // leave it unchanged.
                            BaseInfo.gI().isUpdate_Avatar = true;
                        }
                    }
                }

                @Override
                public void failed(Throwable throwable) {
                    throwable.printStackTrace();
                }

                @Override
                public void cancelled() {

                }
            });
            return;
        }
        try {
            final FileHandle f = file;

            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Texture texture = new Texture(f);
                    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                    // Same rule as the download branch: if a player is present and its flag is
                    // false, the texture is applied and the flag set; if the flag is true, the
                    // texture is disposed.
                    if (HttpImageNew.this.player != null) {
                        if (HttpImageNew.this.player.isUpdate_Avatar) {
                            texture.dispose();
                            return;
                        }

                        HttpImageNew.this.image.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
                        HttpImageNew.this.player.isUpdate_Avatar = true;

                    } else {
                        HttpImageNew.this.image.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
                    }
                }
            });

        } catch (Exception e) {
            // Sets the shared flag if posting the cached-file runnable throws, as the download
            // branch does in its finally block.
            BaseInfo.gI().isUpdate_Avatar = true;
            e.printStackTrace();
        }
    }

    /**
     * Shows a gift picture from url in image, cached under linkImageGift(url). Two URLs with the
     * same last segment therefore share one cache file. Unlike requestAvata it keeps no fields and
     * applies every texture it loads.
     */
    public void requestGift(String url , final Image image ){
        String path=linkImageGift(url);
        FileHandle file;
        if(Gdx.files.external(path).exists() ){
            file=Gdx.files.external(path);
        }else if(Gdx.files.local(path).exists()){
            file=Gdx.files.local(path);
        }else{
            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            httpRequest.setUrl(url);
            Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if (httpResponse.getStatus().getStatusCode() >= 200 && httpResponse.getStatus().getStatusCode() < 300) {
                        InputStream is = httpResponse.getResultAsStream();
                        FileHandle file = null;
                        BufferedOutputStream bos = null;
                        try {
                            String paths=linkImageGift(url);
                            if (Gdx.files.isExternalStorageAvailable()) {
                                file = Gdx.files.external(paths);
                            } else {
                                file = Gdx.files.local(paths);
                            }
                            bos = new BufferedOutputStream(file.write(false));
                            BufferedInputStream bis = new BufferedInputStream(is);
                            byte buffer[] = new byte[1024 * 16];
                            int len;
                            while((len = bis.read(buffer)) > 0) {
                                bos.write(buffer, 0, len);
                            }
                            bos.flush();
                            bos.close();
                            bis.close();
                            final FileHandle handle = file;
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (handle.exists()) {
                                        try {
                                            final Texture texture = new Texture(handle);
                                            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                                            image.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A download cut short leaves no file behind, so the next request
                            // fetches the picture again.
                            StreamUtils.closeQuietly(bos);
                            if (file != null) {
                                file.delete();
                            }
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    }
                }

                @Override
                public void failed(Throwable throwable) {
                    throwable.printStackTrace();
                }

                @Override
                public void cancelled() {

                }
            });
            return;
        }
        try{
            final FileHandle f=file;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Texture texture = new Texture(f);
                    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    image.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
                }
            });

        }catch (Exception e) {
            BaseInfo.gI().isUpdate_Avatar = true;
            e.printStackTrace();
        }
    }


    /**
     * The key is the gift prefix followed directly by the last path segment, with no extension
     * added. For .../items/rose.png that is the prefix then rose.png. Because split drops trailing
     * empty strings, a URL ending in a slash uses the segment before it.
     */
    private String linkImageGift(String url){
        String[] arr = url.split("/");
        return "vuabai88/gift" + fileNamePart(arr[arr.length - 1]);
    }
    /**
     * Replaces both kinds of slash with underscores so a name cannot add directory levels to the
     * cache path; a/b becomes a_b.
     */
    private String fileNamePart(String name){
        return name.replace('/', '_').replace('\\', '_');
    }
    private String linkImage(String url,String idGoogle){
        if(url.contains("https://graph.facebook.com/")){
            String id = url.substring(27).split("/")[0];
            return "vuabai88/avatar/facebook" + fileNamePart(id) + ".jpg";
        }
        if(url.contains("googleusercontent.com")) {
            if(idGoogle.contains("@gmail.com")){
                idGoogle = idGoogle.replaceAll("@gmail.com", "");
                return "vuabai88/avatar/google" + fileNamePart(idGoogle) + ".jpg";
            }
        }
        // Any other link is keyed by its last segment, as gift pictures are.
        String[] arr = url.split("/");
        return "vuabai88/avatar/" + fileNamePart(arr[arr.length - 1]);
    }
}
