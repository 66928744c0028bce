/*
 * Holds the three fragment_main views that MainFragment and the tests reach: the progress bar,
 * visible while a check runs; the result WebView; and the text field. Each view is looked up once,
 * in the constructor. The binding hooks do nothing, so nothing in the layout is ever updated by
 * this class.
 */
package com.bravinia.punctuation.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravinia.punctuation.R;

// Written by hand in place of the data binding compiler's output for layout fragment_main,
// which has no variables: it holds the views that MainFragment uses.
public class FragmentMainBinding extends ViewDataBinding {
    public final ProgressBar progress;
    public final WebView result;
    public final EditText text;

    public FragmentMainBinding(DataBindingComponent bindingComponent, View root) {
        // 0 is the number of observed fields; with none, onFieldChange has nothing to report and
        // answers false.
        super(bindingComponent, root, 0);
        // findViewById gives null if the root lacks one of these ids, so this binding fits only a
        // root inflated from fragment_main.
        progress = root.findViewById(R.id.progress);
        result = root.findViewById(R.id.result);
        text = root.findViewById(R.id.text);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // False tells the caller that no variable id is known here.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
