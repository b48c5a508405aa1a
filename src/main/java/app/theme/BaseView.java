/*
 * Marker interface that bounds the view type of BasePresenter.
 */
package app.theme;

public interface BaseView {
}
