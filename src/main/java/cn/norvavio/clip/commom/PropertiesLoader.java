/*
 * Parses text in the java.util.Properties line format into a Properties table, reading one
 * character at a time through a small state machine. Characters of the current line collect in a
 * growing char buffer. keyLen marks where the key ends and the value begins, and at each line
 * break or at end of input the buffer is split there and stored with put. The mode variable
 * carries escape, unicode and line-continuation state from one character to the next, and
 * firstChar tells whether a '#' or '!' opens a comment line.
 */
package cn.norvavio.clip.commom;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class PropertiesLoader {

  public static void load(InputStream inStream, Properties prop) throws IOException{
    load(new InputStreamReader(inStream), prop);
  }

  /**
   * Being static synchronized, every load shares one lock on the class. Examples: "a = b" stores
   * "a" -> "b", and "k v " stores "k" -> "v " because trailing blanks of a value are kept.
   */
  private static synchronized void load(Reader reader, Properties prop) throws IOException {
    if (reader == null) {
        throw new NullPointerException();
    }
    char[] buf = new char[40];
    int offset = 0, keyLen = -1, c = 0, index = 0, unicode = 0;
    boolean firstChar = true;
    BufferedReader br = new BufferedReader(reader);
    // 0: normal, 1: after a backslash, 2: inside a unicode escape, 3: after an escaped '\r',
    // 4: key ended by whitespace, 5: skipping the leading whitespace of a continued line
    int mode = 0;
    while (true) {
      c = br.read();
      if (c == -1) {
          if (mode == 2 && index <= 4)
            throw new IllegalArgumentException("Invalid Unicode sequence: expected format \\uxxxx");
          // A last line with no separator becomes a key with an empty value, so "abc" gives "abc"
          // -> "".
          if (keyLen == -1 && offset > 0) keyLen = offset;
          if (keyLen >= 0) {
              String temp = new String(buf, 0, offset);
              String key = temp.substring(0, keyLen);
              String value = temp.substring(keyLen);
              if (mode == 1) {
                  // the input ended with a backslash
                  value += "\0";
              }            
              prop.put(key, value);
          }
          return;
      }
      // The buffer grows before every store, doubling from 40 to 80 to 160 and so on, so
      // buf[offset] is always writable below.
      if (buf.length == offset) {
        // Need to increase the size of the buffer
        char[] field = new char[buf.length * 2];
        System.arraycopy(buf, 0, field, 0, offset);
        buf = field;
      }
      // Convertion of an unicode char value
      if (mode == 2) {
        int digit = Character.digit(c, 16);
        if (digit >= 0) {
          unicode = ((unicode << 4) + digit);
          index++;
          if (index < 4) {
            continue;
          }
        } else if (index <= 4) 
          throw new IllegalArgumentException("Invalid Unicode sequence: illegal character");
        buf[offset++] = (char) unicode;
        mode = 0;
        if (c != '\n') {
          continue;
        }
      }
      if (mode == 1) {
        switch (c) {
          case '\n':
           // A backslash before a line break joins the next line to this one, and mode 5 then
           // drops that line's leading whitespace.
           mode = 5;
           continue;
          case '\r':
           // Mode 3 waits to see whether a '\n' follows, so an escaped \r\n counts as a single
           // break.
           mode = 3;
           continue;
          case 'b':
           c = 0x08;
           break;
          case 'f':
           c = 0x0c;
           break;
          case 'n':
           c = 0x0a;
           break;
          case 'r':
           c = 0x0d;
           break;
          case 't':
           c = 0x09;
           break;
          case 'u':
           unicode = 0;
           mode = 2;
           index = 0;
           continue;
          // Any other escaped character, such as '=', ':', '#' or a backslash, is taken literally
          // and loses its special meaning.
          default:
            break;
        }
        mode = 0;
      } else {
        switch (c) {
          case '\n':
            if (mode == 3) {
              mode = 5;
              continue;
            }
// fall into the next case
          case '\r':
            // A line holding only a separator, such as "=", still stores an empty key with an
            // empty value. A blank line stores nothing.
            if (offset > 0 || (offset == 0 && keyLen == 0)) {
              if (keyLen == -1) {
                keyLen = offset;
              }
              String temp = new String(buf, 0, offset);
              prop.put(temp.substring(0, keyLen), temp.substring(keyLen));
            }
            // This reset starts the next line fresh, so a separator or key end never carries
            // across a real line break.
            keyLen = -1;
            offset = 0;
            firstChar = true;
            mode = 0;
            continue;
          case '!':
          case '#':
            // Leading whitespace is skipped without clearing firstChar, so "  # x" is still a
            // comment. A '#' later in a line is kept as text.
            if (firstChar) {
              // skip the comment up to the end of the line
              while ((c = br.read()) != -1 && c != '\r' && c != '\n'){}
              continue;
            }
            break;
          case ':':
          case '=':
            // Only the first unescaped ':' or '=' splits the line; any later one belongs to the
            // value.
            if (keyLen == -1) {
              keyLen = offset;
              mode = 0;
              continue;
            }
            break;
          case '\\':
            // If the key was ended by whitespace (mode 4), an escape begins the value, so the key
            // end is fixed at the current offset.
            keyLen = (mode == 4) ? offset : keyLen;
            mode = 1;
            continue;
          default:
            break;
        }
        if (Character.isWhitespace(c)) {
          if (mode == 3) {
            mode = 5;
          }
          // Whitespace at the start of a line and right after the separator is dropped.
          if (offset == 0 || offset == keyLen) {
            continue;
          }
          if (mode == 5) {
            continue;
          }
          // Whitespace after an unseparated key enters mode 4. A following ':' or '=' still acts
          // as the separator, because keyLen stays -1 until then.
          if (keyLen == -1) {
            mode = 4;
            continue;
          }
        }
        if (mode == 5 || mode == 3) {
          mode = 0;
        }
      }
      // For "key value", keyLen becomes 3 when 'v' arrives.
      if (mode == 4) {
        // The key ended with whitespace, the value starts here
        mode = 0;
        keyLen = offset;
      }
      buf[offset++] = (char) c;
      firstChar = false;
    }
  }
}
