package unnamed;

/**
 * The common parent of the reply models. It adds nothing to them.
 */
public abstract class BaseModel {
}
