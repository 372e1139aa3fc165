/*
 * One file of a pack; findFile picks among them by name.
 */
package cc.telnovio.eyejack.data;

public class PackFile
{
  public String name;
  public String path;
}
