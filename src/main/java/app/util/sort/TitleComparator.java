/*
 * Sorts Music items by title: compare walks both titles in step, using readToken to cut each into
 * alternating digit and non-digit runs, and stops at the first pair of runs that differ.
 */
package app.util.sort;

import com.galverex.optimus.mp3musicplayer.data.object.Music;

import java.util.Comparator;

/**
 * Natural-order comparison of titles: runs of digits are compared by numeric
 * value, other runs lexicographically.
 */
public class TitleComparator implements Comparator {
  public TitleComparator() {
  }

  // Reads the run of digits or non-digits starting at start
  private final String readToken(String text, int length, int start) {
    StringBuilder builder = new StringBuilder();
    // Callers pass start below length, so each run has at least one character.
    char first = text.charAt(start);
    builder.append(first);
    int index = start + 1;
    if (this.isDigit(first)) {
      for (; index < length; index++) {
        char next = text.charAt(index);
        if (!this.isDigit(next)) {
          break;
        }
        builder.append(next);
      }
    } else {
      for (; index < length; index++) {
        char next = text.charAt(index);
        if (this.isDigit(next)) {
          break;
        }
        builder.append(next);
      }
    }
    return builder.toString();
  }

  @Override
  public int compare(Object first, Object second) {
    // Non-Music arguments or a null title count as equal.
    if (first instanceof Music && second instanceof Music) {
      String firstTitle = ((Music) first).getTitle();
      String secondTitle = ((Music) second).getTitle();
      if (firstTitle != null && secondTitle != null) {
        int firstLength = firstTitle.length();
        int secondLength = secondTitle.length();
        int firstIndex = 0;
        int secondIndex = 0;
        while (firstIndex < firstLength && secondIndex < secondLength) {
          String firstToken = this.readToken(firstTitle, firstLength, firstIndex);
          firstIndex += firstToken.length();
          String secondToken = this.readToken(secondTitle, secondLength, secondIndex);
          secondIndex += secondToken.length();
          int result;
          if (this.isDigit(firstToken.charAt(0)) && this.isDigit(secondToken.charAt(0))) {
            // Longer digit run is the larger number; equal lengths compare digit by digit
            int tokenLength = firstToken.length();
            // For example "Track 9" against "Track 10": the "Track " runs match, then "9" has
            // length 1 and "10" length 2, so Track 9 sorts first. Leading zeros count, so "007"
            // ranks above "7".
            result = tokenLength - secondToken.length();
            if (result == 0) {
              for (int i = 0; i < tokenLength; i++) {
                result = firstToken.charAt(i) - secondToken.charAt(i);
                if (result != 0) {
                  return result;
                }
              }
            }
          } else {
            // Mixed runs or two text runs use String.compareTo, which is case-sensitive, so
            // uppercase sorts before lowercase.
            result = firstToken.compareTo(secondToken);
          }
          if (result != 0) {
            return result;
          }
        }
        // Reached when one title runs out with all runs equal; e.g. "A1" against "A1B" gives 2 -
        // 3, so the shorter title comes first.
        return firstLength - secondLength;
      }
    }
    return 0;
  }

  /**
   * Only ASCII 0 to 9 count; other Unicode digits fall into text runs.
   */
  private final boolean isDigit(char c) {
    return c >= '0' && c <= '9';
  }
}
