/*
 * Base activity that builds its screen from a view binding. onCreate injects the router's
 * arguments, asks the subclass for the binding, makes the binding's root the content view, and
 * then calls initView and initData in that order. The vm helper gives view models from any store
 * owner.
 */
package com.obraren.tool.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * An activity whose content is a view binding: it takes the router's arguments (@Autowired), inflates
 * the binding, then sets up the views and loads the data.
 */
public abstract class AbstractActivity<VB extends ViewBinding> extends AppCompatActivity {
    protected VB binding;

    protected abstract VB getBinding(LayoutInflater inflater);

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before getBinding and initView, so fields filled from the launch
        // arguments are already set when the subclass builds its views.
        ARouter.getInstance().inject(this);
        binding = getBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        initData();
    }

    /** The owner's view model of the class. */
    protected <T extends ViewModel> T vm(ViewModelStoreOwner owner, Class<T> cls) {
        // NewInstanceFactory builds the model through its no-argument constructor, and the
        // provider returns the same instance for the same owner and class.
        return new ViewModelProvider(owner, new ViewModelProvider.NewInstanceFactory()).get(cls);
    }
}
