package unnamed;

/**
 * 空的抽象子类，继承 SpecBase。
 */
public abstract class AbstractSpec extends SpecBase { }
