/*
 * Immutable LibraryVersion holding a name and a version, both required to be non-null, with value
 * equality against any LibraryVersion implementation.
 */
package app.libversion;

public final class LibraryVersionImpl extends LibraryVersion {
	public final String libraryName;
	public final String version;
	
	public LibraryVersionImpl(String libraryName, String version) {
		if (libraryName == null) {
			throw new NullPointerException("Null libraryName");
		} else {
			this.libraryName = libraryName;
			if (version == null) {
				throw new NullPointerException("Null version");
			} else {
				this.version = version;
			}
		}
	}
	
	@Override
	public final String getLibraryName() {
		return this.libraryName;
	}
	
	@Override
	public final String getVersion() {
		return this.version;
	}
	
	@Override
	public final boolean equals(Object o) {
		boolean result = true;
		if (o == this) {
			return true;
		} else {
			if (o instanceof LibraryVersion) {
				LibraryVersion other = (LibraryVersion)o;
				String otherName = other.getLibraryName();
				// Both fields must match, so any LibraryVersion subtype with the same name and
				// version counts as equal.
				if (libraryName.equals(otherName) && version.equals(other.getVersion())) {
					return result;
				}
			}
			
			result = false;
		}
		
		return result;
	}
	
	@Override
	public final int hashCode() {
		// Stays consistent with equals because it is built only from the two fields that equals
		// compares.
		return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
	}
	
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder("LibraryVersion{libraryName=").append(this.libraryName);
		builder.append(", version=");
		// At this point the builder holds the prefix and the name; for name "a" it reads
		// "LibraryVersion{libraryName=a, version=".
		return android.support.v4.media.f_2.c(builder, this.version, "}");
	}
}
