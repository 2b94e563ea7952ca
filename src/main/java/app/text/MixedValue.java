/*
 * Merges a series of offered values of one declared type into a single kept value and records
 * whether any differing value arrived. The first non-null offer is stored unchanged. Each later
 * offer that differs sets changed, but replaces the value only under a type rule: a longer String
 * wins, true wins for Boolean, and an earlier Date wins. Null passes the type check and is then
 * ignored.
 */
package app.text;

import java.util.Date;

public final class MixedValue {

    public final Class valueType;
    public Object value = null;
    /**
     * True until the first non-null offer arrives, and that offer is stored without any
     * comparison.
     */
    private boolean first = true;

    public boolean changed = false;

    public MixedValue(Class valueType) {
        this.valueType = valueType;
    }

    private void checkType(Object newValue)
    {
        if ( newValue==null || valueType.isInstance(newValue) ) return ;
        throw new IllegalArgumentException(
                  "Expected: " +  valueType.getName()
                +" recived: " + ( newValue==null ? ""+newValue : newValue.getClass().getName() ));
    }

    public final void offer(Object newValue)
    {
        checkType(newValue);

        if ( newValue==null ) return ;

        if ( first )
        {
            first = false;
            changed = false;
            this.value = newValue;
        }
        else if ( ! newValue.equals(this.value) )
        {
            // For value types other than String, Boolean or Date, changed is set but the first
            // value is kept.
            changed = true;
            if ( valueType.equals(String.class) )
            {
                if (((String)this.value).length() < ((String)newValue).length() )
                {
                    this.value = newValue;
                }
            }
            else if ( valueType.equals(Boolean.class) )
            {
                if ( ! (newValue instanceof Boolean) )
                {
                    this.value = newValue;
                }
                else if ( (Boolean) newValue )
                {
                    this.value = newValue;
                }
            }
            else if (newValue instanceof Date)
            {
                // A Date offered while the kept value is not a Date replaces it, which can happen
                // when valueType is a supertype such as Object.
                if ( ! (this.value instanceof Date) )
                {
                    this.value = newValue;
                }
                else if ( ((Date)newValue).compareTo((Date)this.value) < 0)
                {
                    this.value = newValue;
                }
            }
        }
    }

}
