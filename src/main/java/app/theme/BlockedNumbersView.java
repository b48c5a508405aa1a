/*
 * Callbacks the blocked-number presenter drives: a list, an empty state or a load error.
 */
package app.theme;

import java.util.List;

public interface BlockedNumbersView extends BaseView {
  void showLoadError();

  void showEmpty();

  void showBlockedNumbers(List<BlockedNumber> numbers);
}
