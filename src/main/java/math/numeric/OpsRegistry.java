/*
 * Keeps one shared ops instance per supported value class and looks them up by exact class; the
 * byte instance is reachable only through the map.
 */
package math.numeric;

import java.util.Date;
import java.util.HashMap;
import java.util.NoSuchElementException;

public final class OpsRegistry {
   public static final DoubleOps doubleOps = new DoubleOps();
   public static final FloatOps floatOps = new FloatOps();
   public static final IntegerOps integerOps = new IntegerOps();
   public static final LongOps longOps = new LongOps();
   public static final DateOps dateOps = new DateOps();
   public static final ShortOps shortOps = new ShortOps();
   public static final HashMap<Class,ComparableOps> opsByClass;

   static {
      ByteOps byteOps = new ByteOps();
      // Seven classes are registered: Double, Float, Integer, Long, Short, Byte and Date.
      opsByClass = new HashMap<>();
      opsByClass.put(Double.class,doubleOps);
      opsByClass.put(Float.class,floatOps);
      opsByClass.put(Integer.class,integerOps);
      opsByClass.put(Long.class,longOps);
      opsByClass.put(Short.class,shortOps);
      opsByClass.put(Byte.class,byteOps);
      opsByClass.put(Date.class,dateOps);
   }

   public static ComparableOps opsFor(Class clazz){
      // Lookup uses the exact Class key, so a subclass of Date finds nothing and throws; a null
      // class fails inside getSimpleName with a NullPointerException.
      ComparableOps found = opsByClass.get(clazz);
      if(found == null){
         throw new NoSuchElementException(
          String.format("GenericClass doesn't support Class<%s>",
           clazz.getSimpleName()));
      }
      return found;
   }

}
