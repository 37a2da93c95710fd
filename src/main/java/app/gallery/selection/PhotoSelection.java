/*
 * Keeps the photo lists that the gallery screens share: all photos, selected photos and video
 * photos. They live in static fields, so every caller sees the same lists through the single
 * holder's getters. A setter swaps the field to a new list reference, and a list obtained before
 * that call is not changed by it.
 */
package app.gallery.selection;

import com.example.videotamplatedemo.gallery.model.PhotoModel;

import java.util.ArrayList;

public final class PhotoSelection
{
    public static final PhotoSelection instance = new PhotoSelection();
    // The same holder under the name the Kotlin callers use.
    public static final PhotoSelection instances = instance;

    /**
     * Mutable and public, so code can change the shared contents directly or through
     * getSelectedPhotos() without calling a setter.
     */
    public static ArrayList<PhotoModel> selectedPhotos = new ArrayList<>();
    public static ArrayList<PhotoModel> allPhotos = new ArrayList<>();
    public static ArrayList<PhotoModel> videoPhotos = new ArrayList<>();

    public final ArrayList<PhotoModel> getAllPhotos()
    {
        return PhotoSelection.allPhotos;
    }

    public final ArrayList<PhotoModel> getSelectedPhotos() {
        return PhotoSelection.selectedPhotos;
    }

   public final ArrayList<PhotoModel> getVideoPhotos(){
        return videoPhotos;
   }

    /**
     * Stores the given reference as it is, so later changes the caller makes to that list show up
     * here too.
     */
    public final void setAllPhotos(ArrayList<PhotoModel> photos)
    {
        PhotoSelection.allPhotos = photos;
    }

    public final void setSelectedPhotos(ArrayList<PhotoModel> photos) {
        PhotoSelection.selectedPhotos = photos;
    }

    public final void setVideoPhotos(ArrayList<PhotoModel> photos){
        videoPhotos = photos;
    }
}
