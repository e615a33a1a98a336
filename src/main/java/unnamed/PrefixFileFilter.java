/*
 * Accepts names that start with the prefix, but only when dir is the exact File instance given to
 * the constructor, because the check compares identity.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFileFilter
  implements FilenameFilter
{
  final File directory;
  final String prefix;
  
  PrefixFileFilter(File directory, String prefix)
  {
    this.directory = directory;
    this.prefix = prefix;
  }
  
  @Override
  public boolean accept(File dir, String name)
  {
    return (dir == this.directory) && (name.startsWith(this.prefix));
  }
}
