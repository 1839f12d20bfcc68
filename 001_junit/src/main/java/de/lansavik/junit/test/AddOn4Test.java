/*
 * Exercises the PassTrace checks through a TraceRule that the rule chain wraps around a
 * MessengerRule. The checks use a DataArray of DataClass records, the numeric wrappers Real and
 * Natural, and sorted arrays and lists. Each test builds PassTrace results and hands them to the
 * trace with add or addInfo, often under a heading line and closed with separator. It then asserts
 * on trace.getOccurrences(), read from the same trace instance that collected every earlier check
 * in that method. Some tests also compare target() and actual() of a single PassTrace with
 * Assert.assertEquals, which fails the test independently of the trace count.
 */
package de.lansavik.junit.test;

import de.lansavik.junit.annotations.TestDescription;
import de.lansavik.junit.base.ICaptureRules;
import de.lansavik.junit.base.IMessengerRules;
import de.lansavik.junit.base.IPassTrace;
import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.conditional.Natural;
import de.lansavik.junit.conditional.PassTrace;
import de.lansavik.junit.conditional.Real;
import de.lansavik.junit.conditional.Reflect;
import de.lansavik.junit.rules.CaptureRule;
import de.lansavik.junit.rules.MessengerRule;
import de.lansavik.junit.rules.RuleControl;
import de.lansavik.junit.rules.TraceRule;
import de.lansavik.junit.runner.TopologicalSortRunner;
import de.lansavik.junit.test.examples.DataArray;
import de.lansavik.junit.test.examples.DataClass;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;

/**
 * Beispieltests fuer <b>PassTrace</b> mit Hilfe von
 * <b>MessengerRule</b> und <b>TraceRule</b>.
 */
@RunWith(TopologicalSortRunner.class)
public class AddOn4Test  {

    /**
     * Declared before the rule fields because their initializers read it, and Java runs field
     * initializers in textual order; NONE is passed unchanged to every rule factory below.
     */
    public RuleControl  opt = RuleControl.NONE;

    public IMessengerRules messenger =  MessengerRule.newInstance(opt);

    public ICaptureRules capture = CaptureRule.newInstance(opt);

    // Assert Trace
    public ITraceRules trace = TraceRule.newInstance(opt);

    /**
     * RuleChain makes trace the outer rule and messenger the inner one, so the trace rule encloses
     * the messenger rule, which in turn encloses each test body.
     */
    @Rule
    public TestRule chain = RuleChain.outerRule(trace)
                                     .around(messenger);

    @Before
    public void setUp() throws Exception {

    }

    /** Verifikation eines Datenarray der Groesse 5 auf Basis der
     *  von JUnit bekannten assertEquals-Methode.
     */
    @Test
    public void testDataArray() {

        // Capacity is 5 but only two slots are filled; the expected text reports size=2, while the
        // loop below treats getLength() as the capacity.
        DataArray a = new DataArray(5);
        a.add(new DataClass("AAA",  20));
        a.add(new DataClass("BBB",  30));

        String exp = "DataArray [size=2, array=[DataClass [name=AAA, alter=20], " +
                                              "DataClass [name=BBB, alter=30]]]";

        // Kept in a variable so the same check can be recorded in the trace and then fed to the
        // JUnit assertion through target() and actual().
        IPassTrace pass = PassTrace.ifEquals("DataArray muß zwei Elemente enthalten.",
                                              exp,a);

        trace.add(pass);

        trace.separator();
        Assert.assertEquals("DatenArray-Elemnt(e) ungueltig!", pass.target(),pass.actual());

        // With capacity 5 the heading reads "2 bis 4", the slots that were never filled.
        trace.add("DataArray[%d] bis [%d] muß null sein",2, a.getLength()-1);
        for ( int i = 2; i < a.getLength(); i++ ) {
             // Each null check goes under the heading via addInfo; i fills the %d of the message.
             trace.addInfo( PassTrace.ifNull("DataArray[%d] muß null sein",a.get(i),i) );
        }

        trace.separator();
        Assert.assertTrue("Leere(s) DatenArray-Elemnt(e) ungleich null!",
                           trace.getOccurrences() == 0 );
    }

    /**
     * Verifikation eines Sub-Trace, der in <b>TraceRule</b> eingehaengt wird.
     */
    @Test
    public void testSubTrace() {


        // Five adds fill all five slots, three of them with null, so indexes 2 to 4 are occupied
        // yet still hold null.
        DataArray a = new DataArray(5);
        a.add(new DataClass("AAA",  20));
        a.add(new DataClass("BBB",  30));
        a.add(null);
        a.add(null);
        a.add(null);

        String msg = "DataArray[%d] muss gueltigen Datensatz enthalten.";

        // Slots 0 and 1 are compared with the expected text of each record; the trailing index
        // fills %d in msg.
        trace.add( PassTrace.ifEquals(msg,"DataClass [name=AAA, alter=20]",a.get(0),0) );
        trace.add( PassTrace.ifEquals(msg,"DataClass [name=BBB, alter=30]",a.get(1),1) );

        trace.separator();
        Assert.assertTrue("DatenArray[0|1] enthaelt ungueltige Daten!",
                trace.getOccurrences() == 0 );

        // Verwendungsbeispiel für ein SUBTrace
        ITraceRules subTrace  = TraceRule.newInstance(opt);

        // Heading in the main trace; the null checks are collected in a separate trace and
        // attached to it afterwards.
        trace.add("Alle unbelegten Einträge muessen null sein.");

        // First block of the subtrace covers the stored slots 2 to 4.
        subTrace.add( "DataArray[%d] bis [%d] muss null sein",2, a.getLength()-1);
        for ( int i = 2; i < a.getLength(); i++ ) {
            subTrace.addInfo( PassTrace.ifNull("DataArray[%d] muss null sein",a.get(i),i) );
        }
        // Second block reads past the capacity: for length 5 it checks indexes 5 to 9 and expects
        // get to return null there, as testBounds also requires.
        subTrace.add("DataArray[%d] bis [%d] muss null sein",a.getLength(), a.getLength()*2-1);
        for ( int i = a.getLength(); i < a.getLength()*2; i++ ) {
            subTrace.addInfo( PassTrace.ifNull("DataArray[%d] muss null sein",a.get(i),i) );
        }

        // Attached only after all its entries are added.
        trace.add(subTrace);

        trace.separator();
        // Only the subtrace's own count is asserted here, so checks recorded directly on the outer
        // trace do not enter this assertion.
        Assert.assertTrue("Leere(s) DatenArray-Elemnt(e) ungleich null!",
                subTrace.getOccurrences() == 0);
    }



    /**
     * Verifikation des Typs der Array-Elemente.
     */
    @Test
    public void testClass() {

        DataArray a = new DataArray(5);
        a.add(new DataClass("AAA",  20));
        a.add(new DataClass("BBB",  30));

        String msg =  "DataArray[%d] muss Typ DataClass enthalten.";

        // Reflect.nameOf on the first record must yield the fully qualified name of DataClass.
        trace.add( PassTrace.ifEquals( msg, DataClass.class.getName(), Reflect.nameOf(a.get(0)),0) );
        // Slot 3 was never filled (two adds into capacity 5), so the expected type name is null.
        trace.add( PassTrace.ifEquals( msg, null, Reflect.nameOf(a.get(3)),3) );

        trace.separator();
        Assert.assertTrue("DatenArray[0|1] enthaelt ungueltige Daten!",
                trace.getOccurrences() == 0 );
    }


    /**
     * Verifikation, dass die Klasse Serializable implementiert.
     */
    @Test
    public void testInterface() {

        DataClass data  = new DataClass("AAA",20);

        String msg =  "DataClass muss das Interfase Serializable implementieren.";

        // ifTrue receives the boolean from Reflect.hasInferface for the record and Serializable.
        trace.add( PassTrace.ifTrue(msg,
                Reflect.hasInferface(data,Serializable.class)));

        trace.separator();
        Assert.assertTrue("DataClass implementiert das Interfase Serializable nicht!",
                trace.getOccurrences() == 0 );
    }


    @Test
    @TestDescription("Testbeipiel fuer ODER-Verknuepfung.")
    public void testOR() {
        // n runs 6 to 9; the OR holds for 7 and 8, so the expected count of 2 matches the two
        // values 6 and 9 for which neither comparison holds.
        for ( int n = 6; n < 10; n++ ) {
            trace.add( PassTrace.ifEquals("Zahl %d = 7", 7, n, n)
                    .or(PassTrace.ifEquals("Zahl %d = 8", 8, n, n)) );
        }
        Assert.assertTrue("Zahl n ist ungültig!", trace.getOccurrences() == 2);
    }


    @Test
    @TestDescription("Testbeipiel fuer ODER-Verknuepfung bei addInfo.")
    public void testInfoOR() {
        trace.add("ODER-Verknuepfung bei addInfo");
        // Same checks as testOR, but recorded as entries under a heading via addInfo; the expected
        // count is again 2 (n = 6 and 9).
        for ( int n = 6; n < 10; n++ ) {
            trace.addInfo( PassTrace.ifEquals("Zahl %d = 7", 7, n, n)
                    .or(PassTrace.ifEquals("Zahl %d = 8", 8, n, n)) );
        }
        Assert.assertTrue("Zahl n ist ungültig!", trace.getOccurrences() == 2);
    }


    @Test
    @TestDescription("Testbeipiel fuer UND-Verknuepfung.")
    public void testAND() {
        // Both inequalities hold only for 6 and 9; 7 and 8 fail the AND, giving the expected count
        // of 2.
        for ( int n = 6; n < 10; n++ ) {
            trace.add( PassTrace.ifNotEquals("Zahl %d != 7", 7, n, n)
                    .and(PassTrace.ifNotEquals("Zahl %d != 8", 8, n, n)) );
        }
        Assert.assertTrue("Zahl n ist ungültig!", trace.getOccurrences() == 2);
    }


    @Test
    @TestDescription("Testbeipiel fuer UND-Verknuepfung bei addInfo.")
    public void testInfoAND() {
        trace.add("UND-Verknuepfung bei addInfo");
        for ( int n = 6; n < 10; n++ ) {
            // Same AND checks as testAND, recorded under a heading; 7 and 8 again give the count
            // of 2.
            trace.addInfo( PassTrace.ifNotEquals("Zahl %d != 7", 7, n, n)
                    .and(PassTrace.ifNotEquals("Zahl %d != 8", 8, n, n)) );
        }
        Assert.assertTrue("Zahl n ist ungültig!", trace.getOccurrences() == 2);
    }


    @Test
    @TestDescription("Testbeipiel fuer ifGreater.")
    public void testGreater() {
        for ( int n = 6; n < 10; n++ ) {
            // The second argument is the bound and the third the value; only 8 and 9 are greater
            // than 7, so 6 and 7 give the count of 2.
            trace.add( PassTrace.ifGreater("Zahl %d > 7", 7, n, n) );
        }
        Assert.assertTrue("Zahl n ist ungültig!", trace.getOccurrences() == 2);
    }


    @Test
    @TestDescription("Testbeipiel fuer ifLower.")
    public void testLower() {
        for ( int n = 6; n < 10; n++ ) {
            // Only 6 and 7 are below 8, so 8 and 9 give the count of 2.
            trace.add( PassTrace.ifLower("Zahl %d < 8", 8, n, n) );
        }
        Assert.assertTrue("Zahl n ist ungültig!", trace.getOccurrences() == 2);
    }


    @Test
    @TestDescription("Testbeipiel fuer ifGreater/ifLower.")
    public void testGreaterLower() {
        for ( int n = 6; n < 10; n++ ) {
            // n < 7 or n > 8 holds for 6 and 9; 7 and 8 fail both sides, giving 2.
            trace.add( PassTrace.ifLower("Zahl %d < 7", 7, n, n)
                    .or(PassTrace.ifGreater("Zahl %d > 8", 8, n, n)) );
        }
        Assert.assertTrue("Zahl liegt im Bereich 7..8!", trace.getOccurrences() == 2);
    }


    @Test
    @TestDescription("Testbeipiel fuer ifGreater/ifLower.")
    public void testLowerGreater() {
        for ( int n = 6; n < 10; n++ ) {
            // n > 6 and n < 9 holds for 7 and 8; 6 and 9 fail one side each, giving 2.
            trace.add( PassTrace.ifGreater("Zahl %d > 6", 6, n, n)
                    .and(PassTrace.ifLower("Zahl %d < 9", 9, n, n)) );
        }
        Assert.assertTrue("Zahl liegt nicht im Bereich 7..8!", trace.getOccurrences() == 2);
    }


    @Test
    public void testGetSize() {

    }


    /**
     * Test der Methode add(DataClass)
     */
    @Test
    public void testAdd() {

        // Four entries, one more than the array capacity of 3, so the last one can test overflow.
        String[]   text   = {"AAA","BBB","CCC","DDD"};
        int[]      val   = {33,44,55,77};

        DataArray a = new DataArray(3);

        // Null
        //====================
        trace.add("Leeres Array der Groesse 3 - alle Elemente muessen null sein.");
        String msg = "Methode get(%d) muss null liefern.";
        // Before any add, every slot 0 to 2 must read as null.
        for ( int i = 0; i < a.getLength(); i++ ) {
            trace.addInfo( PassTrace.ifNull(msg,a.get(i),i) );
        }

        trace.separator();
        Assert.assertTrue("Leere(s) DatenArray-Elemnt(e) ungleich null!",
                           trace.getOccurrences() == 0 );

        // DataAdd
        //====================
        trace.add("Drei Datenelemente hinzufuegen.");
        msg = "%d. Aufruf add(%s). Methode muss %b liefern.";
        // The loop bound is the capacity, so exactly three records are added and each add must
        // return true; i+1, data and true fill %d, %s and %b.
        for ( int i = 0; i < a.getLength(); i++ ) {
            DataClass data = new DataClass(text[i],val[i]);
            trace.addInfo( PassTrace.ifTrue(msg, a.add(data), i+1, data, true) );
        }

        trace.separator();
        Assert.assertTrue("Datenelement(e) konnten nicht hinzugefuegt werden",
                trace.getOccurrences() == 0 );

        // DataWideRange
        //====================
        trace.add("Viertes (ueberzaehliges) Datenelemente hinzufuegen.");
        msg = "%d. Aufruf add(%s). Methode muss %b liefern.";
            // The fourth record exceeds capacity 3, so add must return false, checked with
            // ifFalse.
            DataClass data = new DataClass(text[3],val[3]);
            trace.addInfo( PassTrace.ifFalse(msg, a.add(data), 4, data, false) );
        trace.separator();
        Assert.assertTrue("Fehler bei zu vielen Datenelementen.",
                trace.getOccurrences() == 0);
    }


    /**
     * Test der Methode get(index) mit ungueltigen Indizes.
     */
    @Test
    public void testBounds() {

        // Capacity 1, so index 0 is the only valid slot.
        DataArray a = new DataArray(1);

        trace.add("Ein Datenelemente hinzufuegen.");
        String msg = "%d. Aufruf add(%s). Methode muss %b liefern.";
        DataClass data = new DataClass("AAA",33);
        trace.addInfo( PassTrace.ifTrue(msg, a.add(data), 1, data, true) );

        trace.separator();
        Assert.assertTrue("Datenelement konnten nicht hinzugefuegt werden",
                trace.getOccurrences() == 0 );


        // Bound
        //====================
        trace.add("Zugriff auf ungueltiges Array-Element.");
        msg = "Methode get(%d) muss null liefern.";
        // Index 1 equals the capacity and -1 is below zero; get must yield null for both.
        trace.addInfo( PassTrace.ifNull(msg,a.get(1),1) );
        trace.addInfo( PassTrace.ifNull(msg,a.get(-1),-1) );


        trace.separator();
        Assert.assertTrue("Methode get(index) liefern nicht null bei " +
                        "ungueltigen Index.", trace.getOccurrences() == 0);
    }



    /**
     * Test der Klasse Real.
     */
    @Test
    public void testReal() {

        // %s is filled with the Real being checked.
        final String msg = "Zahl %s liegt außerhalb der gueltigen Bereichs.";

        // Equal
        Real exp = Real.format(123.456d, 3);
        // Every value here must make isEqual against 123.456 at 3 decimals return true.
        Double[] e = new Double[] {123.4551d,
                                   123.4564d,
                                   123.4559d,
                                   123.4556d,
                                   123.4555d,
                                   123.4570d};

        trace.add("Datentyp Double. ifEquals(%s)",exp);
        for ( int i = 0; i < e.length; i++ )  {
            trace.addInfo( PassTrace.ifTrue("%f Ungueltig",exp.isEqual(e[i].doubleValue()),e[i]) );
        }
        trace.separator();
        Assert.assertTrue("Fehler!",  trace.getOccurrences() == 0);

        // Not Equal
        //=====================
        Real notExp = Real.format(123.456d, 3);
        // Every value here must make isEqual return false: neighbours that differ at the third
        // decimal, and the same digits with the decimal point moved.
        Double e1[] = new Double[] {123.4576d,
                                    123.4545d,
                                     12.3456d,
                                      1.23456d,
                                    123456.0d};

        trace.add("Datentyp Double. ifNotEquals(%s)",notExp);
        for ( int i = 0; i < e1.length; i++ )  {
            trace.addInfo( PassTrace.ifFalse("%f Ungueltig",notExp.isEqual(e1[i].doubleValue()),e1[i]) );
        }
        trace.separator();
        Assert.assertTrue("Fehler!",  trace.getOccurrences() == 0);

        // isIn-double
        //============
        Real x = Real.format(3.45d, 2);
        trace.add("x muss im Zahlenfeld 3.43, 3.44, 3.46, 3.47 liegen.");
        // 3.45 at 2 decimals is one of the five varargs values, so isIn must be true.
        trace.addInfo( PassTrace.ifTrue(msg,x.isIn(3.43d,3.44d,3.45d,3.46d,3.47d),x) );
        Assert.assertTrue("x ist fehlerhalt!",trace.getOccurrences() == 0);

        // isIn-List
        //============
        Real x1 = Real.format(3.45d, 2);
        List<Double> liste = Arrays.asList(3.43d,3.44d,3.45d,3.46d,3.47d);
        trace.add("x muss im Zahlenfeld %s liegen.",liste);
        // The list's toString gives "[3.43, 3.44, 3.45, 3.46, 3.47]", which Real.build turns back
        // into the argument for isIn.
        trace.addInfo( PassTrace.ifTrue(msg,x1.isIn(Real.build(liste.toString())) ,x1 ) );
        Assert.assertTrue("x ist fehlerhalt!",trace.getOccurrences() == 0);

        // isIn-Range
        //============
        Real x2 = Real.format(3.45d,2);
        // 3.45 is none of the single values, so isIn can only be true through the range
        // 3.20..3.46.
        String valid = "[3.00, 3.10, 3.20..3.46, 3.70]";
        trace.add("x muss im Zahlenfeld %s liegen.",valid);
        trace.addInfo( PassTrace.ifTrue(msg, x2.isIn(valid) ,x2 ) );
        Assert.assertTrue("x ist fehlerhalt!",trace.getOccurrences() == 0);

        // isGreater
        //===========
        Real x3 = Real.format(3.45d,2);
        // All three bounds lie below 3.45, the closest being 3.4349, so isGreater must be true for
        // each.
        double[] valid3 = new double[]{3.43,
                                       3.434,
                                       3.4349};
        trace.add("x muss größer %s sein.",Arrays.toString(valid3));

        for ( int i = 0; i < valid3.length; i++ )  {
            trace.addInfo( PassTrace.ifTrue("%s ist nicht größer %f",x3.isGreater(valid3[i]),x3,valid3[i]) );
        }
        Assert.assertTrue("x ist fehlerhalt!",trace.getOccurrences() == 0);

        // isLower
        //==========
        Real x4 = Real.format(3.45,2);
        // All three bounds lie above 3.45, the closest being 3.4651, so isLower must be true for
        // each.
        double[] valid4 = new double[]{3.4651,
                                       3.466,
                                       3.47};
        trace.add("x muss kleiner %s sein.",Arrays.toString(valid4));

        for ( int i = 0; i < valid4.length; i++ )  {
            trace.addInfo( PassTrace.ifTrue("%s ist nicht kleiner %f",x4.isLower(valid4[i]),x4,valid4[i]) );
        }
        Assert.assertTrue("x ist fehlerhalt!",trace.getOccurrences() == 0);
    }



    /**
     * Test der Klasse Natural.
     */
    @Test
    public void testNatural() {

        final String msg = "Zahl %s liegt außerhalb der gueltigen Bereichs.";

        // rangeOf
        // ===========
        Natural x = Natural.format(5);
        trace.add("x muss im Bereich von 4 bis 7 liegen.");
        // 5 lies between 4 and 7, so rangeOf must be true.
        trace.addInfo( PassTrace.ifTrue(msg, x.rangeOf(4,7), x));
        Assert.assertTrue("x ist fehlerhalt!",trace.getOccurrences() == 0);

        // isIn-long
        //==============
        Natural x1 = Natural.format(5);
        trace.add("x muss im Zahlenfeld 3, 4, 5, 8 liegen.");
        // Long varargs overload; 5 is in the set.
        trace.addInfo( PassTrace.ifTrue(msg,x1.isIn(3l,4l,5l,8l),x1) );
        Assert.assertTrue("x ist fehlerhalt!", trace.getOccurrences() == 0);

        // isIn-List
        //===========
        Natural x2 = Natural.format(5);
        long[] zahlen = new long[]{3,4,5,8};
        trace.add("x muss im Zahlenfeld %s liegen.", Arrays.toString(zahlen));
        // long[] overload with the same set as the varargs check.
        trace.addInfo( PassTrace.ifTrue(msg,x2.isIn(zahlen),x2) );

        Assert.assertTrue("x ist fehlerhalt!", trace.getOccurrences() == 0);


        // isIn-List
        //=============
        Natural x3 = Natural.format(5);
        List<Long> liste = Arrays.asList(3l,4l,5l,8l);
        trace.add("x muss im Zahlenfeld %s liegen.", liste);
        // List toString gives "[3, 4, 5, 8]", which Natural.build turns back into the argument for
        // isIn.
        trace.addInfo( PassTrace.ifTrue(msg,x3.isIn(Natural.build(liste.toString())),x3) );
        Assert.assertTrue("x ist fehlerhalt!",trace.getOccurrences() == 0);

        // isIn-Range
        //==============
        Natural x4 = Natural.format(5);
        // 5 is only the start of 5..7, so this check passes only if the lower range bound is
        // inclusive.
        String valid = "[1, 2, 5..7, 9]";
        trace.add("x muss im Zahlenfeld %s liegen.", valid);
        trace.addInfo( PassTrace.ifTrue(msg, x4.isIn(valid), x4));
        Assert.assertTrue("x ist fehlerhalt!", trace.getOccurrences() == 0);
    }




    /**
     * Test der Sortierung innerhalb einer Datenstruktur.
     */
    @Test
    public void testArray() {

        int[] array = new int[]{2, 1, 5, 8, 3};
        int[] exp   = new int[]{1, 2, 3, 5, 8};

        // Sorted in place before the comparison, so array must then match exp element by element.
        Arrays.sort(array);

        trace.add("Pruefen, ob ein Array sortiert ist.");
        IPassTrace pass = PassTrace.ifEquals("Sortierung ist nicht korrekt!",exp,array);
        trace.addInfo(pass);
        // Passes only if assertEquals finds the check's target() and actual() equal.
        Assert.assertEquals("Array-Sortierung ist fehlerhalt!", pass.target(), pass.actual());
    }



    /**
     * Test der Sortierung innerhalb einer Datenstruktur.
     */
    @Test
    public void testStringArray() {

        String[] array = new String[]{"bb", "aa", "ee", "hh", "cc"};
        String[] exp   = new String[]{"aa", "bb", "cc", "ee", "hh"};

        // Natural String order puts the two-letter entries in alphabetical order, matching exp.
        Arrays.sort(array);
        
        trace.add("Pruefen, ob ein Array sortiert ist.");
        IPassTrace pass = PassTrace.ifEquals("Sortierung ist nicht korrekt! %s",exp,array);
        trace.addInfo(pass);
        Assert.assertEquals("Array-Sortierung ist fehlerhalt!", pass.target(),pass.actual());
    }


    /**
     * Test von null als Parameter fuer ifEquals(...)
     */
    @Test
    @TestDescription("Null als Parameter fuer ifEquals(...)")
    public void testNullParam() {

        trace.add("Null als Parameter fuer expecetd, actual und optional");

        // The four calls cover every null combination of expected and actual; "null" is a real
        // string, not a null reference.
        trace.addInfo(PassTrace.ifEquals("expected != null, aktual != null.",
                                          "null", "null"));
        trace.addInfo(PassTrace.ifEquals("expected == null, aktual != null.",
                                          null, "null"));
        trace.addInfo(PassTrace.ifEquals("expected != null, aktual == null.",
                                          "null", null));
        trace.addInfo(PassTrace.ifEquals("expected == null, aktual == null.",
                                          null, null));

        // The test expects none of the four combinations to raise the occurrence count.
        Assert.assertTrue("Fehler bei null Parameter!",trace.getOccurrences() == 0);
    }


    /**
     * Test von null als Optionalparameter fuer ifEquals(...)
     */
    @Test
    @TestDescription("Null als Optionalparameter fuer ifEquals(...)")
    public void testNullOptionalParam() {

        trace.add("Null als Parameter fuer expecetd, actual und optional");

        // Optional format arguments mix the string "null" and null references, one or two of them
        // for one or two %s placeholders.
        trace.addInfo(PassTrace.ifEquals("Optionalparameter: %s.",
                                          "ABC", "ABC","null"));
        trace.addInfo(PassTrace.ifEquals("Optionalparameter: %s, %s.",
                                          "ABC", "ABC","null",null));
        trace.addInfo(PassTrace.ifEquals("Optionalparameter: %s, %s.",
                                          "ABC", "ABC",null,null));

        Assert.assertTrue("Fehler bei null Optionalparameter!",trace.getOccurrences() == 0);
    }


    /**
     * Test der Sortierung innerhalb einer Datenstruktur.
     */
    @Test
    public void testList() {

        // Arrays.asList gives a fixed-size list backed by an array, which Collections.sort can
        // still reorder because sorting only sets elements.
        List<Integer> list = Arrays.asList(2,1,5,8,3);
        int[] exp   = new int[]{1, 2, 3, 5, 8};

        Collections.sort(list);

        trace.add("Pruefen, ob die Liste sortiert ist.");
        // Expected is an int[] while actual is a List<Integer>; the JUnit assertion below passes
        // only if target() and actual() compare equal.
        IPassTrace pass = PassTrace.ifEquals("Sortierung ist nicht korrekt!",exp,list);
        trace.addInfo(pass);
        Assert.assertEquals("Array-Sortierung ist fehlerhalt!", pass.target(),pass.actual());
    }


    @Test
    public void testMain() {

    }
}
