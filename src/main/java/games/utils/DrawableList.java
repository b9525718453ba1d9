package games.utils;

import android.app.Activity;

public class DrawableList {
/**
 * Looks up drawables named prefix plus index. Example: "img", size 3, startsAtZero false gives
 * img1..img3. Missing names yield id 0.
 */
public static int[] getImgListFromDrawble(Activity activity,int size,String prefix,boolean startsAtZero){
	int[] idList=new int[size];
	for (int k = 0; k < idList.length; k++) {
		String drawableName=prefix+(startsAtZero?(k):(k+1));
		int id = activity.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
		idList[k]=id;
	}
	return idList;
}
}
