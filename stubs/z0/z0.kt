// Stand-in for the file provider library of package z0, which is not served here.
package z0

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import org.xmlpull.v1.XmlPullParser
import java.io.File

/** The roots [b], by name, of the file provider with authority [a]. */
class b_2(@JvmField val a: String, @JvmField val b: Map<String, File>) {
    companion object {
        /** Reads the roots from the provider's android.support.FILE_PROVIDER_PATHS meta-data. */
        @JvmStatic
        fun c(context: Context, authority: String): b_2 {
            val info = context.packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA)
                ?: throw IllegalArgumentException("No provider with authority $authority")
            val parser = info.loadXmlMetaData(context.packageManager, "android.support.FILE_PROVIDER_PATHS")
                ?: throw IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data")
            val roots = HashMap<String, File>()
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG) {
                    // Only cache-path and files-path give roots here; FileProvider also reads
                    // root-path and the external path tags.
                    val base = when (parser.name) {
                        "cache-path" -> context.cacheDir
                        "files-path" -> context.filesDir
                        else -> null
                    }
                    if (base != null) {
                        roots[parser.getAttributeValue(null, "name")] = File(base, parser.getAttributeValue(null, "path") ?: "").canonicalFile
                    }
                }
            }
            return b_2(authority, roots)
        }

        /** Drops a trailing "/". */
        @JvmStatic
        fun a(path: String) = path.removeSuffix("/")
    }
}

/** Plain stand-in for the file provider that the manifest declares. */
class a_2 : ContentProvider() {
    override fun onCreate() = true

    /**
     * FileProvider serves query, getType and delete, and throws on insert and update; this stub
     * answers null or 0.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
