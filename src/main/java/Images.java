/**
 * The board's pictures as GIF data, one 37x37 picture per square.
 * Placeholders: the art is missing, so each is a plain square of one flat colour.
 */
public class Images
{
  public static final byte[] black_gif = square (0x000000);
  public static final byte[] white_gif = square (0xFFFFFF);
  public static final byte[] empty_gif = square (0x008000);
  public static final byte[] okmove_gif = square (0xFFFF00);
  public static final byte[] possible_gif = square (0x60C060);

 /**
  * A 37x37 GIF whose pixels all take the first of its two colours, which is rgb.
  */
  private static byte[] square (int rgb)
    {
      byte[] gif = {
	71, 73, 70, 56, 57, 97, 37, 0, 37, 0, -16, 0, 0, 0, 0, 0,
	0, 0, 0, 44, 0, 0, 0, 0, 37, 0, 37, 0, 64, 2, 35, -124,
	-113, -87, -53, -19, 15, -93, -100, -76, -38, -117, -77, -34, -68, -5, 15, -122,
	-30, 72, -106, -26, -119, -90, -22, -54, -74, -18, 11, -57, -14, 76, -41, -10,
	-3, 22, 0, 59
      };

      gif[13] = (byte) (rgb >> 16);
      gif[14] = (byte) (rgb >> 8);
      gif[15] = (byte) rgb;
      return gif;
    }
}
