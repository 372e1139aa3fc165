package cc.telnovio.eyejack.data;

public class Pack
{
  public String id;
  public boolean featured;
  public PackFile[] files;

  public boolean isFeatured() {
    return featured;
  }

  /**
   * Among the files named prefix followed by their width, the narrowest at least width wide, else
   * the widest; null when no file has the prefix.
   */
  public PackFile findFile(String prefix, int width)
  {
    PackFile found = null;
    int foundWidth = 0;
    if (files != null) for (PackFile file : files)
    {
      if (file.name == null || !file.name.startsWith(prefix)) continue;
      String digits = file.name.substring(prefix.length()).replaceAll("\\D.*", "");
      int fileWidth = digits.isEmpty() ? 0 : Integer.parseInt(digits);
      boolean better = fileWidth >= width ? foundWidth < width || fileWidth < foundWidth : foundWidth < width && fileWidth > foundWidth;
      if (found == null || better)
      {
        found = file;
        foundWidth = fileWidth;
      }
    }
    return found;
  }
}
