/*
 * Declares a closeable content-query wrapper and a helper that shuts down an executor service.
 */
package provider

import android.database.Cursor
import android.net.Uri
import java.util.concurrent.ExecutorService

interface QueryWrapper {
    fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor?

    fun close()
}

object ExecutorUtils {
    fun shutdown(executor: ExecutorService) {
        executor.shutdown()
    }
}
