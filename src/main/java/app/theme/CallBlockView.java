/*
 * Callbacks the call-log presenter drives: a list of entries, an empty state or a load error.
 */
package app.theme;

import java.util.List;

public interface CallBlockView extends BaseView {
  void showLoadError();

  void showEmpty();

  void showCallBlockNumbers(List<CallBlockNumber> numbers);
}
