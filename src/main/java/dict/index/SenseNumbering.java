package dict.index;

// Ways of numbering senses
public enum SenseNumbering {
    NO_SENSE_NUMBER, // No sense numbers
    ONE_PART_OF_SPEECH_MANY_SENSE_NUMBERS, // One part of speech has many sense numbers
    PART_OF_SPEECH_PER_SENSE_NUMBER, // Each sense number has its own part of speech
}
