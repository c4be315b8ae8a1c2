/*
 * Subclass of SequencesJVM that declares no members of its own.
 */
package util.sequence;

public class BuilderIterator extends SequencesJVM {
}
