/*
 * Decodes standard Base64 text into bytes: each character is looked up in a 128-entry table, and
 * each group of four 6-bit values is packed into up to three bytes.
 */
package com.sybetra.mpp;

final class Base64Decoder
{
    private static final char[] ALPHABET =
            ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" + "+/").toCharArray();

    /**
     * Characters outside the alphabet, '=' included, map to 0; a character code of 128 or above
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] DECODE_TABLE = new int[128];

    static
    {
        for (int i = 0; i < ALPHABET.length; i++)
        {
            DECODE_TABLE[ALPHABET[i]] = i;
        }
    }

    static byte[] decode(final String encodedString)
    {
        final int padding =
                encodedString.endsWith("==") ? 2 : encodedString.endsWith("=") ? 1 : 0;

        // Three bytes per four characters, minus padding; e.g. "TWE=" gives 4 * 3 / 4 - 1 = 2
        // bytes. Input is expected to be a whole number of four-character groups.
        final byte[] result = new byte[(encodedString.length() * 3 / 4) - padding];

        int resultIndex = 0;

        for (int i = 0; i < encodedString.length(); i += 4)
        {
            final int sextet0 = DECODE_TABLE[encodedString.charAt(i)];
            final int sextet1 = DECODE_TABLE[encodedString.charAt(i + 1)];

            result[resultIndex++] =
                    (byte) (((sextet0 << 2) | (sextet1 >> 4)) & 255);

            // Stopping once the array is full keeps the padding characters of the last group from
            // producing bytes.
            if (resultIndex >= result.length)
            {
                break;
            }

            final int sextet2 = DECODE_TABLE[encodedString.charAt(i + 2)];

            result[resultIndex++] =
                    (byte) (((sextet1 << 4) | (sextet2 >> 2)) & 255);

            if (resultIndex >= result.length)
            {
                break;
            }

            final int sextet3 = DECODE_TABLE[encodedString.charAt(i + 3)];

            result[resultIndex++] = (byte) (((sextet2 << 6) | sextet3) & 255);
        }

        return result;
    }
}
