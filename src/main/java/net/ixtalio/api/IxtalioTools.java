package net.ixtalio.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class IxtalioTools
	{
	/**
	 * Saves a byte array to a file using default (private) mode
	 * 
	 * @param context
	 * @param fileName
	 * @param data
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws NullPointerException
	 */
	static public final void saveByteArrayToFile( Context context, String fileName, byte[] data )
			throws FileNotFoundException, IOException, NullPointerException
		{
		saveByteArrayToFile( context, fileName, data, Context.MODE_PRIVATE );
		}

	/**
	 * Saves a byte array to a file using a given mode
	 * 
	 * @param context
	 * @param fileName
	 * @param data
	 * @param mode Context.MODE_APPEND or Context.MODE_PRIVATE
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws NullPointerException
	 */

	static public final void saveByteArrayToFile( Context context, String fileName, byte[] data, int mode )
			throws FileNotFoundException, IOException, NullPointerException
		{
		FileOutputStream fos = null;
		try
			{
			// Checked before the file is opened, so null data leaves an existing file untouched.
			if ( data == null )
				throw new NullPointerException( "data is null" );
			fos = context.openFileOutput( fileName, mode );
			fos.write( data );
			}
		catch ( FileNotFoundException e )
			{
			throw e;
			}
		catch ( IOException ioe )
			{
			throw ioe;
			}
		catch ( NullPointerException npe )
			{
			throw npe;
			}
		finally
			{
			if ( fos != null )
				fos.close();
			}
		}

	/**
	 * Loads a file into a byte array
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	static public final byte[] loadByteArrayFromFile( Context context, String fileName )
			throws FileNotFoundException, IOException
		{
		FileInputStream fis = null;
		try
			{
			fis = context.openFileInput( fileName );
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[ 128 ];
			while ( true )
				{
				int bytesRead;
				// read returns -1 only at end of stream; an empty file yields a zero-length array.
				if ( ( bytesRead = fis.read( buffer ) ) > -1 )
					baos.write( buffer, 0, bytesRead );
				else
					break;
				}
			return baos.toByteArray();
			}
		catch ( FileNotFoundException e )
			{
			throw e;
			}
		catch ( IOException ioe )
			{
			throw ioe;
			}
		finally
			{
			if ( fis != null )
				fis.close();
			}
		}

	/**
	 * Loads a file from the external file system (SD Card) into a byte array
	 * 
	 * @param fileName
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	static public byte[] loadByteArrayFromExternalFile( String fileName ) throws FileNotFoundException, IOException
		{
		FileInputStream fis = null;
		try
			{
			String state = Environment.getExternalStorageState();
			// A read-only mount is enough for reading. Any other state returns null, while a
			// mounted card with no such file throws FileNotFoundException instead.
			if ( state.equals( Environment.MEDIA_MOUNTED ) || state.equals( Environment.MEDIA_MOUNTED_READ_ONLY ) )
				{
				File sdRoot = Environment.getExternalStorageDirectory();
				File sdFile = new File( sdRoot, fileName );
				fis = new FileInputStream( sdFile );
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[ 128 ];
				while ( true )
					{
					int bytesRead;
					if ( ( bytesRead = fis.read( buffer ) ) > -1 )
						baos.write( buffer, 0, bytesRead );
					else
						break;
					}
				return baos.toByteArray();
				}
			else
				{
				return null;
				}
			}
		catch ( FileNotFoundException e )
			{
			throw e;
			}
		catch ( IOException ioe )
			{
			throw ioe;
			}
		finally
			{
			if ( fis != null )
				fis.close();
			}
		}

	/**
	 * Saves a byte array to a file on the external file system (SD Card)
	 * 
	 * @param fileName
	 * @param data
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws NullPointerException
	 */
	static public void saveByteArrayToExternalFile( String fileName, byte[] data ) throws FileNotFoundException,
			IOException, NullPointerException
		{
		FileOutputStream fos = null;
		try
			{
			String state = Environment.getExternalStorageState();
			// Writing needs a read-write mount; in any other state the call returns without
			// writing or throwing.
			if ( state.equals( Environment.MEDIA_MOUNTED ) )
				{
				File sdRoot = Environment.getExternalStorageDirectory();
				File sdFile = new File( sdRoot, fileName );
				fos = new FileOutputStream( sdFile );
				fos.write( data );
				}
			}
		catch ( FileNotFoundException e )
			{
			throw e;
			}
		catch ( IOException ioe )
			{
			throw ioe;
			}
		catch ( NullPointerException npe )
			{
			throw npe;
			}
		finally
			{
			if ( fos != null )
				fos.close();
			}
		}

	/**
	 * Returns a list of files in a given folder (or null if mount fails)
	 * 
	 * @param path
	 * @return
	 */
	public static String[] getExternalStorageFileList( String path )
		{
		String[] result = null;
		String state = Environment.getExternalStorageState();
		if ( state.equals( Environment.MEDIA_MOUNTED ) || state.equals( Environment.MEDIA_MOUNTED_READ_ONLY ) )
			{
			File sdRoot = Environment.getExternalStorageDirectory();
			File sdPath = new File( sdRoot, path );
			// File.list also returns null when the path is not a directory.
			result = sdPath.list();
			}
		return result;
		}

	/**
	 * Returns the IMEI number if we have permission, or an empty string if not
	 * 
	 * @param context
	 * @return
	 */
	static public String getIMEI( Context context )
		{
		TelephonyManager tm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
		String s = "";
		try
			{
			s = tm.getDeviceId();
			}
		catch ( SecurityException e )
			{
			// No permission - return the empty string
			}
		return s;
		}

	/**
	 * Splits a string with a given delimiter and returns a Vector<String> of the tokens
	 * 
	 * @param delim
	 * @param text
	 * @return
	 */
	static public Vector<String> splitString( String delim, String text )
		{
		Vector<String> elements = new Vector<String>();
		// Each pass takes at least one character, so the loop runs at most as many times as the
		// text is long, and not at all for empty or whitespace-only text, which returns an empty
		// vector.
		int l = text.trim().length() > 0 ? text.length() : 0, i = l, delimlen = delim.length(), num;
		while ( i-- != 0 )
			{
			// Adjacent delimiters give empty tokens: "a,,b" splits into "a", "", "b". A trailing
			// empty token is dropped: "a," gives only "a".
			if ( ( num = text.indexOf( delim ) ) >= 0 )
				{
				elements.addElement( text.substring( 0, num ) );
				text = text.substring( num + delimlen, text.length() );
				}
			else
				{
				if ( text.length() > 0 )
					elements.addElement( text );
				break;
				}
			}
		return ( elements );
		}

	// The following wrap methods report a word wrap with a 0x0a character

	/**
	 * Primary wrap function. The text is returned wrapped to the passed width for the passed paint style, with a
	 * line feed (0x0a) inserted before each word that starts a new wrapped line.
	 * 
	 * @param text
	 * @param paint
	 * @param width
	 * @return
	 */
	static public String wrapToString( String text, Paint paint, int width )
		{
		StringBuffer wrapped = new StringBuffer( "" );
		Vector<String> lines = splitString( "\n", text );
		int lsize = lines.size(), spaceW = (int) paint.measureText( " " );
		for ( int i = 0; i < lsize; i++ )
			{
			// Words are split on single spaces, so a run of spaces yields empty words that still
			// add a space width.
			Vector<String> words = splitString( " ", lines.elementAt( i ).trim() );
			int charW = 0, wsize = words.size();
			for ( int j = 0; j < wsize; j++ )
				{
				String word = words.elementAt( j );
				int wordW = (int) paint.measureText( word );
				// A line's first word never wraps. Since the test is >=, a line that would fill the
				// width exactly also wraps. Example: width 100, charW 60, spaceW 5, wordW 35 gives
				// 100 and wraps.
				if ( charW > 0 && charW + spaceW + wordW >= width )
					{
					wrapped.append( (char) 0x0a );
					wrapped.append( word );
					// The new line starts with only this word's width, with no leading space.
					charW = wordW;
					}
				else
					{
					if ( charW > 0 )
						{
						wrapped.append( ' ' );
						charW += spaceW;
						}
					wrapped.append( word );
					charW += wordW;
					}
				}
			// Every input line, the last included, ends with a newline. wrap relies on splitString
			// dropping the empty token after the final one.
			wrapped.append( "\n" );
			}
		return ( wrapped.toString() );
		}

	/**
	 * Wrap text into it's lines and return
	 * 
	 * @param text
	 * @param paint
	 * @param width
	 * @return
	 */
	static public Vector<String> wrap( String text, Paint paint, int width )
		{
		return ( splitString( "\n", wrapToString( text, paint, width ) ) );
		}

	/**
	 * Return the height of the passed paint typeface
	 * 
	 * @param paint
	 * @return
	 */
	static public int fontHeight( Paint paint )
		{
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Ascent is negative (above the baseline). Example: ascent -11, descent 3 gives 14.
		return ( Math.abs( fm.ascent ) + fm.descent );
		}

	/**
	 * Produce a random number less than maxvalue
	 * 
	 * @param maxvalue
	 * @return
	 */
	static public int random( int maxvalue )
		{
		return ( (int) ( Math.random() * maxvalue ) );
		}

	/**
	 * Gets the version name from the manifest xml file
	 * 
	 * @return
	 */
	public static String getVersionNumber( Context context )
		{
		// Returned unchanged if the package lookup fails.
		String version = "?";
		try
			{
			PackageInfo pi = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
			version = pi.versionName;
			}
		catch ( PackageManager.NameNotFoundException e )
			{
			Log.e( "getVersionNumber()", "Package name not found", e );
			}
		return version;
		}
	}
