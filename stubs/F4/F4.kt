// Stand-in for the file copy exceptions of package F4.
package F4

import java.io.File

/** The copy failed on [file]. */
class b_2(file: File, other: File?, reason: String?) : FileSystemException(file, other, reason)

/** A target directory could not be made. */
class c_2(file: File, other: File?, reason: String?) : FileSystemException(file, other, reason)
