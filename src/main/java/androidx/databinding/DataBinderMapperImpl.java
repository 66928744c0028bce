/*
 * Resolves a layout id to its binding. Only fragment_main, given as a single root view, yields a
 * FragmentMainBinding. Every other request answers null or 0, which tells the caller that no
 * binding or layout is known.
 */
package androidx.databinding;

import android.view.View;

import com.bravinia.punctuation.R;
import com.bravinia.punctuation.databinding.FragmentMainBinding;

// Written by hand in place of the data binding compiler's output: DataBindingUtil loads this
// class, and the app's one binding layout, fragment_main, gets FragmentMainBinding.
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return layoutId == R.layout.fragment_main ? new FragmentMainBinding(bindingComponent, view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Layouts with several roots never get a binding, whatever their id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
