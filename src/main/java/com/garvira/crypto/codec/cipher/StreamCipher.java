/*
 * Implements RC4: createState runs the key schedule over a fixed key string to permute a 256-entry
 * table, and xorStream draws keystream bytes from it and XORs them into the buffer in place.
 * transform builds a new state per call, so every call starts the keystream afresh. Applying
 * transform twice therefore restores the data.
 */
package com.garvira.crypto.codec.cipher;

// RC4流加密解密
public class StreamCipher
{
    private static class StreamState
    {
        public int[] sbox = new int[256];
        public int streamIndex;
        public int keyIndex;
    }

    private static StreamState createState(String key)
    {
        StreamState state = null;
        if (key != null)
        {
            //初始化state
            state = new StreamState();
            for (int i = 0; i < 256; i++)
                state.sbox[i] = i;
            state.streamIndex = 0;
            state.keyIndex = 0;
            // 密钥调度
            try
            {
                for (int i = 0, j = 0, k = 0; i < 256; i++)
                {
                    // Key characters count by their char code and k wraps at the key length; an
                    // empty key makes charAt throw, so createState returns null.
                    j = (j + (int)key.charAt(k) + state.sbox[i]) % 256;

                    int temp = state.sbox[i];
                    state.sbox[i] = state.sbox[j];
                    state.sbox[j] = temp;

                    k++;
                    k %= key.length();
                }
            }catch (Exception e){
                return null;
            }
        }
        return state;
    }

    public static byte[] transform(byte[] buffer) {
        StreamState state = createState("QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK") ;
        // The caller's array is overwritten and returned; a null buffer gives null.
        if(buffer != null && state != null) {
            return xorStream(buffer, state);
        }
        return null ;
    }

    private static byte[] xorStream(byte[] buffer, StreamState state)
    {
        if (buffer == null || state == null)
            return null;

        int streamIndex = state.streamIndex;
        int keyIndex = state.keyIndex;

        for (int k = 0; k < buffer.length; k++)
        {
            streamIndex++;
            streamIndex %= 256;
            keyIndex = (keyIndex + state.sbox[streamIndex]) % 256;

            int temp = state.sbox[streamIndex];
            state.sbox[streamIndex] = state.sbox[keyIndex];
            state.sbox[keyIndex] = temp;

            // The output byte is the table entry at the sum of the two just-swapped entries, mod
            // 256.
            int foo = (state.sbox[streamIndex] + (state.sbox[keyIndex])) % 256;

            buffer[k] = (byte) (buffer[k] ^ state.sbox[foo]);
        }

        state.streamIndex = streamIndex;
        state.keyIndex = keyIndex;

        return buffer;
    }

}
