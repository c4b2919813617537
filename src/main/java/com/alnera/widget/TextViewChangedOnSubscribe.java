/*
 * addTextViewWatcher must run before any subscription, since subscribe adds a watcher to the
 * stored view. Each subscriber gets its own watcher.
 */
package com.alnera.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * 输入框文字变化的数据源：订阅后每次文字变化发出当前文字，取消订阅时移除监听。
 */
public class TextViewChangedOnSubscribe implements ObservableOnSubscribe<String> {

    private TextView textView;

    public void addTextViewWatcher(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the text after each change is emitted, not the text present at
                // subscription, and nothing goes out once the subscriber is disposed.
                if (!emitter.isDisposed()) {
                    emitter.onNext(s.toString());
                }
            }
        };
        textView.addTextChangedListener(watcher);
        emitter.setCancellable(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                // The field is read when cancel runs, so the watcher is removed from whichever
                // view is stored at that time.
                textView.removeTextChangedListener(watcher);
            }
        });
    }
}
