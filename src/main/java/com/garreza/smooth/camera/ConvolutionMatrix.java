package com.garreza.smooth.camera;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * @ A ConvolutionMatrix Class to store convolution matrix.
 * 3x3 matrix is used in this example. Use can expand the size of matrix
 * by change the SIZE field to any odd value, such as 5, 7, 9, etc.
 */
public class ConvolutionMatrix{
	/**
	 * SIZE, not the constructor size, bounds every loop, so the matrix must be at least 3x3.
	 */
	public static final int SIZE = 3;

	//3x3 Convolution Matrix
	public double[][] Matrix;
	public double Factor = 1;
	public double Offset = 1;

	/**
	 * Constructor, initialize the array size
	 */
	public ConvolutionMatrix(int size){
		Matrix = new double[size][size];
	}

	//Set all values to the given value
	public void setAll(double value){
		for (int i=0; i<SIZE; ++i){
			for (int j=0; j<SIZE; ++j){
				Matrix[i][j] = value;
			}
		}
	}
	
	//Apply values to the Matrix
	public void applyConfig(double[][] config){
		for(int i=0; i<SIZE; ++i){
			for(int j=0; j<SIZE; ++j){
				Matrix[i][j] = config[i][j];
			}
		}
	}

	/**
	 * Create a converted bitmap image, straight conversion
	 */

	public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix){

		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());

		int A, R, G, B;
		int sumR, sumG, sumB, old;

		int[][] pixels = new int[SIZE][SIZE];

		// Stops two short so the 3x3 window stays inside the image. Output goes to the window
		// centre, so the one-pixel border of result is never written.
		for(int y = 0; y < height - 2; ++y){
			for(int x = 0; x < width - 2; ++x) {
				// get pixel matrix
				for(int i = 0; i < SIZE; ++i){
					for(int j = 0; j < SIZE; ++j){
						pixels[i][j] = src.getPixel(x + i, y + j);
					}
				}

				// get alpha of original image
				// and the result image is copy all alpha value from original image
				old = pixels[1][1];
				
				// Alpha is copied unchanged from the centre pixel.
				A = Color.alpha(old);

				// init color
				sumR = 0;
				sumG = 0;
				sumB = 0;


				// Convolution

				for(int i = 0; i < SIZE; ++i){
					for(int j = 0; j < SIZE; ++j){
						sumR += (Color.red(pixels[i][j]) * matrix.Matrix[i][j]);
						sumG += (Color.green(pixels[i][j]) * matrix.Matrix[i][j]);
						sumB += (Color.blue(pixels[i][j]) * matrix.Matrix[i][j]);
					}
				}

				// The sum is divided by Factor, Offset is added, then clamped to 0–255. For
				// example, 1300 / 9 + 1 = 145.4, which becomes 145. The int sums drop fractions on
				// each +=.
				R = (int)(sumR / matrix.Factor + matrix.Offset);
				if(R < 0){ R = 0; }
				else if(R > 255){ R = 255; }

				G = (int)(sumG / matrix.Factor + matrix.Offset);
				if(G < 0){ G = 0; }
				else if(G > 255){ G = 255; }

				B = (int)(sumB / matrix.Factor + matrix.Offset);
				if(B < 0){ B = 0; }
				else if(B > 255){ B = 255; }

				result.setPixel(x + 1, y + 1, Color.argb(A, R, G, B));

			}
		}
		return result;
	}

}
