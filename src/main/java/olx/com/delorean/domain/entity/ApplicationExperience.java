package olx.com.delorean.domain.entity;

/** The app the user chose to browse (classifieds or autos), kept while the app runs. */
public class ApplicationExperience {

    public enum Experience {
        CLASSIFIED, AUTOS
    }

    private final Experience experience;

    public ApplicationExperience(Experience experience) {
        this.experience = experience;
    }

    public Experience getExperience() {
        return experience;
    }

    /** The chosen experience, as the screens read it; classifieds until the user picks another. */
    public static class Current {

        private ApplicationExperience value = new ApplicationExperience(Experience.CLASSIFIED);

        public ApplicationExperience getValue() {
            return value;
        }

        public void setValue(ApplicationExperience value) {
            this.value = value;
        }
    }
}
