/*
 * Stand-in for Gson's SerializedName as the Presage SDK ships it, relocated under
 * "shared_presage."; the Gson of this package honours it.
 */
package shared_presage.com.google.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedName {
    String value();
}
