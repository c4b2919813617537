package com.alnera.widget.wheelview;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * 
 */
public class MyArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    
	// items
    private T items[];

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public MyArrayWheelAdapter(Context context, T items[]) {
        super(context);
        this.items = items;
    }
    

    
    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0..length-1 return null instead of throwing. Elements must be non-null,
        // because toString() is called on them.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
    
}
