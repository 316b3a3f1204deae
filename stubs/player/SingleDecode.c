/*
 * Stand-in for the player's decoder library (libSingleDecode.so), which can't be had here.
 * It does not decode a video format: it turns the bytes of one input packet into one RGB_565
 * frame of a fixed size, each pixel computed from the input bytes, so that what the player
 * shows depends on what it was fed.
 */

int SingleDecode_Frame(const unsigned char *in, int len, unsigned short *out, int width, int height)
{
    int i;
    int n = width * height;
    unsigned int sum = 0;

    if (in == 0 || len <= 0 || out == 0 || width <= 0 || height <= 0)
    {
        return 0;
    }

    for (i = 0; i < n; i++)
    {
        sum = sum * 31 + in[i % len];
        /* Red from the byte, green from the running sum, blue from the row. */
        out[i] = (unsigned short)(((in[i % len] >> 3) << 11) | (((sum >> 8) & 0x3F) << 5) | ((i / width) & 0x1F));
    }

    return 1;
}
