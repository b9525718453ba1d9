/*
 * Holds app-wide strings and request codes; GLSurfaceViewImage passes fileName, folderName and
 * mailSubject to SaveImage when saving and sharing.
 */
package games.utils;

public class StaticUtils {

	public static String feedbackMail = "support@studio.example";
	public static String publisherName = "Example Studio";
	public static String mailSubject = "Image created by awsome app 'Smooth Camera'";
	public static String shareAppSubject = "Awsome app 'Smooth Camera' try this";
	public static String beforeLinkText = "Image created via awsome app 'Smooth Camera' -";

	/**
	 * Changing these changes where new images go and their base names, while files saved earlier
	 * keep their old names.
	 */
	public static String folderName = "Beauty_Pics";
	public static String fileName = "beauty";
	public static String imageSaveToast = "Image Saved in gallery";
	public static int FROM_GALLERY = 69;
	public static int FROM_CAMERA = 19;
	public static int PICK_IMAGE_FROM_FACEBOOK = 20;

}
