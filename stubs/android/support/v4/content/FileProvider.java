// Stand-in for the support library's FileProvider, which no registry here serves. It shares the
// files under the external-path roots named in the paths XML of the provider's meta-data
// "android.support.FILE_PROVIDER_PATHS" as content://AUTHORITY/ROOT-NAME/relative-path and opens
// such a URI read-only.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileProvider extends ContentProvider {
	private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

	public static Uri getUriForFile(Context context, String authority, File file) {
		try {
			String path = file.getCanonicalPath();
			for (Map.Entry<String, File> root : getRoots(context, authority).entrySet()) {
				String rootPath = root.getValue().getCanonicalPath();
				if (path.startsWith(rootPath + File.separator)) {
					return new Uri.Builder().scheme("content").authority(authority)
						.appendPath(root.getKey())
						.appendEncodedPath(Uri.encode(path.substring(rootPath.length() + 1), "/"))
						.build();
				}
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		throw new IllegalArgumentException("Failed to find configured root that contains " + file);
	}

	/** Reads the roots from the paths XML of the provider declared with this authority. */
	private static Map<String, File> getRoots(Context context, String authority) throws IOException {
		PackageManager pm = context.getPackageManager();
		ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
		XmlResourceParser in = info == null ? null : info.loadXmlMetaData(pm, META_DATA_FILE_PROVIDER_PATHS);
		if (in == null) {
			throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data for " + authority);
		}
		Map<String, File> roots = new HashMap<String, File>();
		try {
			int type;
			while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
				if (type != XmlPullParser.START_TAG) continue;
				// Only external-path entries become roots here; the library's FileProvider also
				// reads files-path and cache-path tags.
				if ("external-path".equals(in.getName())) {
					String path = in.getAttributeValue(null, "path");
					File base = Environment.getExternalStorageDirectory();
					roots.put(in.getAttributeValue(null, "name"), path == null ? base : new File(base, path));
				}
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
		return roots;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		List<String> segments = uri.getPathSegments();
		File file;
		try {
			file = getRoots(getContext(), uri.getAuthority()).get(segments.get(0));
		} catch (IOException e) {
			throw new FileNotFoundException(e.toString());
		}
		if (file == null) throw new FileNotFoundException("Unknown root in " + uri);
		for (String segment : segments.subList(1, segments.size())) file = new File(file, segment);
		// Opens read-only whatever mode is asked, unlike the library, which opens in the requested
		// mode.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Null here; the library returns a MIME type from the file extension.
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("No external inserts");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No external updates");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deletes nothing and returns 0; the library deletes the file and returns 1 on success.
		return 0;
	}
}
